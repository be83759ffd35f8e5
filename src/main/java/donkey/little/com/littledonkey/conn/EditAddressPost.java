/*
 * Updates an existing address record, selected by id and member_id, with new contact, address and
 * status values; the parser returns the message on success and null otherwise.
 */
package donkey.little.com.littledonkey.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/update")
public class EditAddressPost extends BaseAsyPost<String> {
    public int id;
    public int member_id;
    public String name;
    public String phone;
    public String address;
    public String area_info;
    /**
     * A plain int; nothing here checks or limits its value.
     */
    public int status;

    public EditAddressPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jb) throws Exception {
        TOAST = jb.optString("message");
        if(jb.optInt("code") == 200){
            return jb.optString("message");
        }
        return null;
    }
}
