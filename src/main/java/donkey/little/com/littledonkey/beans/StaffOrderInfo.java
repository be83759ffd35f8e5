/*
 * Pairs a display name with its value as two public Strings.
 */
package donkey.little.com.littledonkey.beans;

// 用以展示签单详情内 业务员所需展示之信息
public class StaffOrderInfo {
    public String name;
    public String value;
}
