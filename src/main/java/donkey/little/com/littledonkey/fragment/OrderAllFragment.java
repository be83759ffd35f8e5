/*
 * Changes only the status it requests, 0 here, and inherits everything else from the unpaid tab.
 */
package donkey.little.com.littledonkey.fragment;

/**
 * 全部: orders of every status. The list and its buttons work as in the unpaid tab, whose
 * handlers cover every status.
 */
public class OrderAllFragment extends OrderWaitPayFragment {

    @Override
    protected int status() {
        return 0;
    }
}
