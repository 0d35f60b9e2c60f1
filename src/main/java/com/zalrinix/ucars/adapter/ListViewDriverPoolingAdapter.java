/*
 * Turns a list of CarPooling trips for a driver into list rows, each managed by a ViewHolder that
 * shows the route, the date, the status buttons and a grid of seats. Tapping a seat in the grid
 * calls back into the holder. It then shows either an add-passenger button for an empty seat, or
 * price, call, offline-payment and remove controls for a booked one. Each action button starts one
 * background request through AppContext and shows the shared progress mask while it runs. A
 * Handler on the calling thread then hides the mask and reports the outcome, notifying the host
 * activity when it implements DriverWorksListener.
 */
package com.zalrinix.ucars.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.R;
import com.zalrinix.ucars.common.BitmapManager;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.common.UIHelper;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingItem;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.interfaces.DriverWorksListener;
import com.zalrinix.ucars.interfaces.GridViewCarPoolingItemSelectListener;
import com.zalrinix.ucars.ui.BaseActivity;
import com.zalrinix.ucars.widget.InnerScrollGridView;
import com.zalrinix.ucars.widget.LoadingMaskView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListViewDriverPoolingAdapter extends BaseAdapter {

    private LayoutInflater listContainer;    //视图容器
    private int itemViewResource;            //自定义项视图源
    private Activity context;
    private List<CarPooling> listItems;      //数据集合
    /**
     * Shared with the host BaseActivity when there is one, so every row's requests drive the
     * activity's own mask; otherwise the constructor creates a separate mask for this adapter.
     */
    public LoadingMaskView progress;
    private BitmapManager bmpManager;


    /**
     * data is stored by reference, not copied, so later changes the caller makes to that list show
     * up once the list view redraws.
     */
    public ListViewDriverPoolingAdapter(Activity context, List<CarPooling> data, int resource) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);    //创建视图容器并设置上下文
        this.itemViewResource = resource;
        this.listItems = data;                                 //保存数据

        bmpManager = new BitmapManager(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head));
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)context;
            progress = baseActivity.progress;
        }
        else                
            progress = new LoadingMaskView(context);
    }

    /**
     * ListView Item数量
     */
    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * 获取数据
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * 获取数据Id
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * One holder per inflated row view, kept in the view's tag and reused when the row is recycled
     * for another position. Its trip and selection fields therefore refer to whatever trip was
     * bound to that view last.
     */
    static class ViewHolder implements View.OnClickListener, GridViewCarPoolingItemSelectListener {

        @Bind(R.id.line) TextView line;
        @Bind(R.id.add_user) ImageView addUser;
        @Bind(R.id.pay_offline) ImageView payOffline;
        @Bind(R.id.phone_call) ImageView call;
        @Bind(R.id.remove) ImageView remove;
        @Bind(R.id.start) TextView start;
        @Bind(R.id.destination) TextView destination;
        @Bind(R.id.date) TextView mDate;
        @Bind(R.id.time) TextView mTime;
        @Bind(R.id.time_label) TextView mTimeLabel;

        @Bind(R.id.setout) Button setoutBtn;
        @Bind(R.id.arrived) Button arrivedBtn;

        @Bind(R.id.passenger) LinearLayout passengerInfo;
        @Bind(R.id.price_c) LinearLayout priceC;
        @Bind(R.id.change_price) ImageView changPriceBtn;
        @Bind(R.id.price) TextView price;
        @Bind(R.id.sits) InnerScrollGridView lv;
        GridViewDriverWorkspaceCarPoolingItemAdapter lvAdapter;
        /**
         * This one list instance is handed to the grid adapter; bindData refills it in place
         * rather than replacing it, so the adapter keeps reading the current seats.
         */
        List<CarPoolingItem> lvDatas = new ArrayList<>();

        Activity context;
        CarPooling carPooling;
        /**
         * The seat last tapped in the grid; null until the first tap. A negative id marks an
         * empty-seat placeholder created by bindData.
         */
        CarPoolingItem selectedPassenger;
        LoadingMaskView progress;

        public ViewHolder(Activity context, LoadingMaskView progress, View view) {
            this.context = context;
            this.progress = progress;
            // The fields must be bound before the grid adapter is built, because lv is used on the
            // next lines.
            ButterKnife.bind(this, view);

            // This holder is passed as the grid's selection listener, so seat taps arrive in
            // CarPoolingItemSelected below.
            lvAdapter = new GridViewDriverWorkspaceCarPoolingItemAdapter(view.getContext(), this, lvDatas,
                    R.layout.listitem_seat, R.drawable.default_head);
            lv.setAdapter(lvAdapter);
        }

        /**
         * Fills the row for one trip and rebuilds the seat list. getView calls it on each use of
         * the row, including recycled rows, so every view state set here must be set in both
         * branches.
         */
        public void bindData(CarPooling carpooling) {
            carPooling = carpooling;
            // The passenger panel starts hidden on each rebind and reappears only when a seat is
            // tapped again.
            passengerInfo.setVisibility(View.GONE);

            // Trip names separate the places with hyphens; each hyphen is shown as 至, so A-B is
            // displayed as A至B.
            line.setText(carPooling.getName().replace("-", "至"));
            if (carPooling.getGetOnPosition() != null)
                start.setText(carPooling.getGetOnPosition().getAddressDetail());
            else
                start.setText("-");
            if (carPooling.getGetOffPosition() != null)
                destination.setText(carPooling.getGetOffPosition().getAddressDetail());
            else
                destination.setText("-");
            // Type 0 trips show the departure date and clock time. Any other type shows only the
            // publish date and hides the time and its label.
            if (carPooling.getType() == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                SimpleDateFormat tsdf = new SimpleDateFormat("HH:mm");
                mDate.setText(sdf.format(StringUtils.toDate(carPooling.getDepartureTime())));
                mTime.setText(tsdf.format(StringUtils.toDate(carPooling.getDepartureTime())));
                mTime.setVisibility(View.VISIBLE);
                mTimeLabel.setVisibility(View.VISIBLE);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                mDate.setText(sdf.format(StringUtils.toDate(carPooling.getPublishTime())));
                mTime.setVisibility(View.GONE);
                mTimeLabel.setVisibility(View.GONE);
            }

            // Status 2 offers only the arrival action; any other status shows the set-out button
            // instead.
            if (carPooling.getStatus() == 2) {
                setoutBtn.setVisibility(View.GONE);
                arrivedBtn.setVisibility(View.VISIBLE);
            } else {
                setoutBtn.setVisibility(View.VISIBLE);
                arrivedBtn.setVisibility(View.GONE);
            }

            // Booked seats are summed from each item's count, since one item can hold several
            // seats.
            List<CarPoolingItem> latest = new ArrayList<>();
            int lockSeats = 0;
            for(CarPoolingItem cp : carPooling.getCarPoolingItems()) {
                lockSeats += cp.getCount();
                latest.add(cp);
            }

            // Free seats left, e.g. a trip with 4 seats and items counting 1 and 2 leaves 4 - 3 =
            // 1. A zero or negative result adds no placeholders.
            int rests = carPooling.getSeatsCount() - lockSeats;
            lvDatas.clear();
            lvDatas.addAll(latest);
            // Placeholders are only added while status is below 2. Ids start at -3 because seed is
            // decremented before use, so two free seats get ids -3 and -4, which never clash with
            // real ids on the positive side.
            if (carPooling.getStatus() < 2) {
                // 空座位以负数 Id 占位
                int seed = -2;
                while (rests > 0) {
                    seed--;
                    CarPoolingItem cp = new CarPoolingItem();
                    cp.setId(seed);
                    lvDatas.add(cp);
                    rests--;
                }
            }

            // The grid adapter is told the status before the refresh so the redrawn seats can
            // depend on it.
            lvAdapter.setCarPoolingStatus(carPooling.getStatus());
            lvAdapter.notifyDataSetChanged();

        }

        /**
         * Shows the panel for selectedPassenger: hidden when nothing is picked, only the add
         * button for a placeholder seat, otherwise the price and the actions allowed by the trip's
         * status. It reads carPooling, so bindData must have run first.
         */
        private void bindPassengerInfo() {
            if (selectedPassenger == null) {
                passengerInfo.setVisibility(View.GONE);
            }
            else {
                passengerInfo.setVisibility(View.VISIBLE);
                if (selectedPassenger.getId() < 0) {
                    priceC.setVisibility(View.GONE);
                    payOffline.setVisibility(View.GONE);
                    call.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);
                    addUser.setVisibility(View.VISIBLE);
                }
                else {
                    priceC.setVisibility(View.VISIBLE);
                    // The total goes through StringUtils.toDecimal and is shown with a yuan sign
                    // in front.
                    price.setText("¥ " + StringUtils.toDecimal(selectedPassenger.getTotalPrice()));
                    addUser.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(selectedPassenger.getContactMobile()))
                        call.setVisibility(View.VISIBLE);
                    else
                        call.setVisibility(View.GONE);

                    // In status 2 the price can no longer be changed and the passenger cannot be
                    // removed; offline payment is offered only while the passenger is unpaid. In
                    // earlier statuses price change and removal are offered and offline payment is
                    // hidden.
                    if (carPooling.getStatus() == 2) {
                        changPriceBtn.setVisibility(View.GONE);
                        if (selectedPassenger.isPaid())
                            payOffline.setVisibility(View.GONE);
                        else
                            payOffline.setVisibility(View.VISIBLE);
                        remove.setVisibility(View.GONE);
                    }
                    else {
                        changPriceBtn.setVisibility(View.VISIBLE);
                        payOffline.setVisibility(View.GONE);
                        remove.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * One handler for every button in the row; the annotation lists the ids it is wired to.
         * Actions that reach the server show the shared mask first, and each action's Handler
         * hides it when the result arrives.
         */
        @OnClick({ R.id.setout, R.id.arrived, R.id.add_user, R.id.pay_offline, R.id.phone_call, R.id.change_price, R.id.remove, R.id.abort })
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.setout:
                    progress.show("正在上传出发操作...", v);
                    setout();
                    break;
                case R.id.add_user:
                    progress.show("正在添加乘客...", v);
                    addPassenger();
                    break;
                case R.id.phone_call:
                    // The call is placed only when a passenger with a non-empty mobile number is
                    // picked. ACTION_CALL dials directly and needs the phone-call permission.
                    if (selectedPassenger != null && !StringUtils.isEmpty(selectedPassenger.getContactMobile())) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + selectedPassenger.getContactMobile()));
                        context.startActivity(callIntent);
                    }
                    break;
                case R.id.arrived:
                    progress.show("正在上传到达操作...", v);
                    arrived();
                    break;
                case R.id.change_price:
                    // No mask here: changePrice shows it only after the dialog is confirmed with a
                    // value.
                    changePrice(v);
                    break;
                case R.id.pay_offline:
                    // pay_offline, remove and abort do nothing without a picked passenger or bound
                    // trip, and in that case no mask is shown that would never be hidden.
                    if (selectedPassenger != null) {
                        progress.show("正在保存...", v);
                        payoffline(selectedPassenger.getId());
                    }
                    break;
                case R.id.remove:
                    if (selectedPassenger != null) {
                        progress.show("正在移除乘客...", v);
                        removePassenger(selectedPassenger.getId());
                    }
                    break;
                case R.id.abort:
                    if (carPooling != null) {
                        progress.show("正在取消合乘...", v);
                        abort(carPooling.getId());
                    }
                    break;
            }
        }



        /**
         * Asks for a new total price in a number field prefilled with the current one, with the
         * caret placed at the end.
         */
        private void changePrice(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请输入金额");
            final EditText edit = new EditText(context);
            LinearLayout.LayoutParams ll_params =  new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_params.setMargins(10, 20, 10, 20);
            edit.setLayoutParams(ll_params);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The field is prefilled only when a passenger is picked; otherwise it starts empty.
            if (selectedPassenger != null) {
                edit.setText(""+ StringUtils.toDecimal(selectedPassenger.getTotalPrice()));
                CharSequence text = edit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
            }

            builder.setView(edit);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selection is read again when the button is pressed, not when the dialog
                    // opened, so the price goes to whichever passenger is picked at that moment.
                    if (selectedPassenger == null)
                        return;

                    String sprice = edit.getText().toString();
                    // Empty input only shows a toast and sends nothing; the dialog still closes,
                    // as AlertDialog buttons do by default.
                    if (StringUtils.isEmpty(sprice)) {
                        UIHelper.ToastMessage(context, "请输入金额");
                        return;
                    }
                    progress.show("正在保存...", v);
                    setPrice(selectedPassenger.getId(), sprice);
                }
            });
            builder.setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Request pattern shared by all the methods below. The Handler is created here on the UI
         * thread that ran onClick, so handleMessage runs there while the worker thread makes the
         * blocking call. msg.what carries the outcome: 1 for success, 0 for a refusal with the
         * server message in obj, -1 for an AppException in obj. No id from this holder is passed
         * to this request.
         */
        private void addPassenger() {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // The mask is hidden first, before any toast or callback, in every outcome.
                    progress.hide();
                    if (msg.what == 1) {
                        UIHelper.ToastMessage(context, "添加成功");
                        // Success reaches the host only if it implements DriverWorksListener;
                        // otherwise only the toast appears.
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onDriverOperation();
                        }
                    } else if (msg.what == 0) {
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        // Blocking request, which is why it runs inside this Thread and not on the
                        // UI thread.
                        ResultBase result = ac.drPoolingAddPassenger();
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * price is sent exactly as typed in the dialog's number field. Success shows a toast and
         * calls onDriverOperation, like the other passenger edits.
         */
        private void setPrice(final int passengerId, final String price) {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        UIHelper.ToastMessage(context, "修改成功");
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onDriverOperation();
                        }
                    } else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        ResultBase result = ac.drPoolingSetPrice(passengerId, price);
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * Sends drPoolingPayOffline for passengerId and follows the same message protocol as
         * addPassenger.
         */
        private void payoffline(final int passengerId) {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        UIHelper.ToastMessage(context, "保存成功");
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onDriverOperation();
                        }
                    } else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        ResultBase result = ac.drPoolingPayOffline(passengerId);
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * Sends drPoolingRemovePassenger for passengerId. The panel is not updated here; the row
         * changes only when the trip is bound again.
         */
        private void removePassenger(final int passengerId) {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        UIHelper.ToastMessage(context, "删除成功");
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onDriverOperation();
                        }
                    } else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        ResultBase result = ac.drPoolingRemovePassenger(passengerId);
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * Unlike the passenger edits, success shows no toast and calls onCarPoolingStart instead
         * of onDriverOperation.
         */
        private void setout() {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onCarPoolingStart();
                        }
                    } else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        ResultBase result = ac.drPoolingStart();
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * Success shows no toast and calls onCarPoolingArrived; failures are shown as in the other
         * requests.
         */
        private void arrived() {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onCarPoolingArrived();
                        }
                    } else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();
                        ResultBase result = ac.drPoolingFinish();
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
            };
            thread.start();
        }

        /**
         * Receives the trip id from onClick; success shows no toast and calls onDriverOperation.
         */
        private void abort(final int carPoolingId) {
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    progress.hide();
                    if (msg.what == 1) {
                        if (context instanceof DriverWorksListener) {
                            DriverWorksListener worksListener = (DriverWorksListener)context;
                            worksListener.onDriverOperation();
                        }
                    }
                    else if (msg.what == 0) {
                        UIHelper.ToastMessage(context, "" + msg.obj);
                    } else if (msg.what == -1) {
                        ((AppException) msg.obj).makeToast(context);
                    }

                }
            };
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        AppContext ac = (AppContext) context
                                .getApplication();

                        ResultBase result = ac.drPoolingAbort(carPoolingId);
                        if (result.OK())
                            msg.what = 1;
                        else {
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
            };
            thread.start();
        }

        /**
         * Called by the grid adapter with the tapped seat. The field must be stored before
         * bindPassengerInfo runs, because that method reads it.
         */
        @Override
        public void CarPoolingItemSelected(CarPoolingItem item) {
            selectedPassenger = item;
            bindPassengerInfo();
        }
    }

    /**
     * ListView的每项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView already carries its holder in its tag, so
        // inflation and view lookup happen once per row view, while bindData runs for every
        // getView call.
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        else {
            // attachToRoot is false because the ListView adds the row itself; passing parent still
            // lets the row root's layout params apply.
            convertView = listContainer.inflate(this.itemViewResource, parent, false);
            holder = new ViewHolder(context, progress, convertView);
            convertView.setTag(holder);
        }
        // position must be below getCount, i.e. a valid index into listItems.
        CarPooling carPooling = listItems.get(position);
        holder.bindData(carPooling);
        return convertView;
    }

}
