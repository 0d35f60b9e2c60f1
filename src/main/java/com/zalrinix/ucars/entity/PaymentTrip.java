package com.zalrinix.ucars.entity;

import java.io.Serializable;

/**
 * A trip's payment information (ApiClient.getPaymentInfo); no screen reads any of it.
 */
@SuppressWarnings("serial")
public class PaymentTrip implements Serializable {
}
