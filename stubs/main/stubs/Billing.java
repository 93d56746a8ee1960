// Stand-in for the payment channel behind NativePay: nothing is paid, unless a test's own call
// to setPaid says otherwise.
package stubs;

public class Billing {
    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean pay(String orderid, int price) {
        return paid;
    }
}
