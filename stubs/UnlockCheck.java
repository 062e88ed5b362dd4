/**
 * Stand-in for the operator's billing service, which cannot be had here: every purchase answers
 * unpaid. Only a test's own call may set paid.
 */
public class UnlockCheck {
    static boolean paid = false;

    public static boolean tryPurchase(int index) {
        return paid;
    }
}
