/*
 * Supplies only its layout resource id to the base fragment, adding no behaviour.
 */
package donkey.little.com.littledonkey.fragment;

import com.fenrilio.helper.fragment.AppV4Fragment;

import donkey.little.com.littledonkey.R;

public class ShopFragment extends AppV4Fragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_shop;
    }
}
