/*
 * Shows one car request assigned to a driver and lets the driver act on it. The host passes the
 * order through setOrder; bindData fills the text views and chooses which buttons show through
 * changeOrderStatus, either right away or once onCreateView runs, as tracked by inited. Clicking
 * start, arrived or cancel shows progress and runs start, finish or cancel. Each of these makes
 * its backend call on a new Thread and returns a Message (1 success, 0 server message, -1
 * AppException) to a UI-thread Handler. On success the button state advances and, if the host
 * activity implements DriverWorksListener, it is told of the change; map opens
 * DriverOrderLineActivity and phone_call dials the contact.
 */
package com.zalrinix.ucars.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarRequest;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.interfaces.DriverWorksListener;

public class DriverWorkplaceOrderFragment extends BaseFragment implements View.OnClickListener{

    private ImageView map;
    private ImageView call;
    private ImageView cancel;
    private Button start, arrived;

    private TextView mstart;
    private TextView mdestination;
    private TextView mcustomer;
    private TextView mprice;
    private TextView mdistance;

    /**
     * Becomes true once onCreateView has looked up the views. Before that, bindData must not run
     * from setOrder, because the view fields are still null.
     */
    private boolean inited = false;
    /**
     * May be set before the view exists. It is the single order that every click action and
     * listener callback uses.
     */
    private CarRequest order;

    public DriverWorkplaceOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_workplace_order, container, false);

        // initView must run before bindData, which writes into the views it finds.
        initView(view);

        bindData();
        // Set only after the first bind, so later setOrder calls know the views can be written.
        inited = true;
        return view;
    }

    private void initView(View view){
        map = (ImageView)view.findViewById(R.id.map);
        map.setOnClickListener(this);
        call = (ImageView)view.findViewById(R.id.phone_call);
        call.setOnClickListener(this);
        cancel = (ImageView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        start = (Button)view.findViewById(R.id.start);
        start.setOnClickListener(this);
        arrived = (Button)view.findViewById(R.id.arrived);
        arrived.setOnClickListener(this);

        mstart = (TextView)view.findViewById(R.id.order_start);
        mdestination = (TextView)view.findViewById(R.id.order_destination);
        mcustomer = (TextView)view.findViewById(R.id.order_customer);
        mprice = (TextView)view.findViewById(R.id.order_price);
        mdistance = (TextView)view.findViewById(R.id.order_distance);
    }

    private void bindData(){
        // With no order, the views keep their layout defaults. isDriving selects status 2 (trip
        // under way, arrival button shown) or status 1 (start, call and cancel shown).
        if(order != null){
            mstart.setText(order.getFrom().getName());
            mdestination.setText(order.getTo().getName());
            // Both numbers go through StringUtils.toDecimal; the price gets a yuan sign in front
            // and the distance gets a kilometre unit after it.
            mprice.setText("¥"+StringUtils.toDecimal(order.getPrice()));
            mdistance.setText(StringUtils.toDecimal(order.getDistanceKm())+"公里");
            mcustomer.setText(order.getContact());
            if(order.isDriving())
                changeOrderStatus(2);
            else
                changeOrderStatus(1);
        }
    }

    /**
     * Always stores the request. It redraws only when the views exist and needBind is true;
     * otherwise the stored order appears at the next bind, either in onCreateView or in a later
     * setOrder with needBind true.
     */
    public void setOrder(CarRequest request, boolean needBind){
        order = request;
        if(inited && needBind){
            bindData();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //status 1 shows the pick-up controls, status 2 the arrival; any other status hides the order actions
    private void changeOrderStatus(int status){
        if(status == 1){
            call.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);

            start.setVisibility(View.VISIBLE);
            arrived.setVisibility(View.GONE);
        }
        else if(status == 2){
            call.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);

            start.setVisibility(View.GONE);
            arrived.setVisibility(View.VISIBLE);
        }
        else{
            // Status 3, used after arrival or cancellation, hides cancel, start and arrived. The
            // call icon keeps whatever visibility it had before.
            cancel.setVisibility(View.GONE);

            start.setVisibility(View.GONE);
            arrived.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every action needs an order; phone_call also needs a non-empty contact mobile, and
        // otherwise the click does nothing.
        switch (v.getId()) {
            case R.id.start:{
                if(order != null){
                    progress.show("正在上传操作...", v);
                    start(order.getId());
                }
                break;
            }
            case R.id.cancel:{
                if(order != null){
                    progress.show("正在取消接单...", v);
                    cancel(order.getId());
                }
                break;
            }
            case R.id.map:{
                if(order != null){
                    Intent intent = new Intent(getActivity(), DriverOrderLineActivity.class);
                    // The whole order travels to the line activity as the extra under the key
                    // "order".
                    intent.putExtra("order", order);
                    getActivity().startActivity(intent);
                }
                break;
            }
            case R.id.phone_call:{
                if(order != null && !StringUtils.isEmpty(order.getContactMobile())){
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+order.getContactMobile()));
                    getActivity().startActivity(intent);
                }
                break;
            }
            case R.id.arrived:{
                if(order != null){
                    progress.show("正在上传操作...", v);
                    finish(order.getId());
                }
                break;
            }
        }
    }

    /**
     * The Handler is created on the UI thread that handled the click, so result handling can
     * change views; the worker thread only reports a code.
     */
    private void start(final int requestId){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    // Success moves to status 2: call, cancel and start are hidden and arrived
                    // appears.
                    changeOrderStatus(2);

                    //inform the host activity that the request has started
                    if(getActivity() instanceof DriverWorksListener){
                        DriverWorksListener worksListener = (DriverWorksListener) getActivity();
                        // The listener gets the order field as it is when the reply arrives, which
                        // is whatever setOrder last stored.
                        worksListener.onRequestStart(order);
                    }

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(getActivity(), "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(getActivity());
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext)getActivity().getApplication();

                    // A success message carries no obj; only a rejection carries the server's text
                    // for the toast.
                    ResultBase result = ac.drRequestStart(requestId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }

                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Every caught outcome ends here, so progress.hide runs after success, rejection
                // and AppException alike.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Reports arrival through drRequestFinish. This is the fragment's own method, separate from
     * Activity.finish.
     */
    private void finish(final int requestId){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    // Moves to status 3, leaving no start, arrived or cancel action on this order.
                    changeOrderStatus(3);

                    //inform the host activity that the destination was reached
                    if(getActivity() instanceof DriverWorksListener){
                        DriverWorksListener worksListener = (DriverWorksListener) getActivity();
                        worksListener.onRequestArrived(order);
                    }

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(getActivity(), "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(getActivity());
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext)getActivity().getApplication();

                    ResultBase result = ac.drRequestFinish(requestId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }

                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Follows the same pattern as start and finish but calls drRequestCancel. On success it also
     * moves to status 3 and calls onRequestCancel on the host.
     */
    private void cancel(final int requestId){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.hide();
                if (msg.what == 1) {
                    changeOrderStatus(3);

                    //inform the host activity that the request was cancelled
                    if(getActivity() instanceof DriverWorksListener){
                        DriverWorksListener worksListener = (DriverWorksListener) getActivity();
                        worksListener.onRequestCancel(order);
                    }

                } else if (msg.what == 0) {
                    UIHelper.ToastMessage(getActivity(), "" + msg.obj);
                } else if (msg.what == -1) {
                    ((AppException) msg.obj).makeToast(getActivity());
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext ac = (AppContext)getActivity().getApplication();

                    ResultBase result = ac.drRequestCancel(requestId);
                    if (result.OK()) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                        msg.obj = result.getMessage();
                    }

                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
