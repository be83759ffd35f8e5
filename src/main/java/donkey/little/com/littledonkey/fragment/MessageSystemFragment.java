/*
 * Reuses the whole message list and changes only the type it requests, 1 here.
 */
package donkey.little.com.littledonkey.fragment;

/**
 * 系统消息: the message list limited to system messages.
 */
public class MessageSystemFragment extends MessageAllFragment {

    @Override
    protected int typeId() {
        return 1;
    }
}
