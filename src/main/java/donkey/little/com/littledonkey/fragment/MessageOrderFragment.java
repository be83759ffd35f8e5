/*
 * Reuses the whole message list and changes only the type it requests, 2 here.
 */
package donkey.little.com.littledonkey.fragment;

/**
 * 订单消息: the message list limited to order messages.
 */
public class MessageOrderFragment extends MessageAllFragment {

    @Override
    protected int typeId() {
        return 2;
    }
}
