package oms.mmc.fortunetelling.fate.mll.pay;

/**
 * Reserved parameters of MllPayManager.startPayment; the products are chosen by index.
 */
public class PaymentParams {
}
