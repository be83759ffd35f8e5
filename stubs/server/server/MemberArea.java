// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's backend: member accounts (SMS codes, register, login, password,
 * profile, avatar, certification, physical cards, wash cards, tyre storage) and the WeChat login.
 */
class MemberArea extends Area {
    private static final String PROFILE = "id,level,sex,is_certification,username,nickname,head_pic,avatar,real_name,"
            + "id_number,id_face,id_back,car_name,engine_number,brand_number,register_time,phone,car_number,car_model,"
            + "car_face,car_back,test_time,destory_time,id_code,car_create_time,car_business_time,ywy_name,ywy_tel,erweima";
    private static final String CERTIFICATION = "real_name,phone,car_number,engine_number,brand_number,car_model,"
            + "register_time,test_time,id_code,destory_time,car_business_time,id_number";
    private final Random random = new Random();

    MemberArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member/get_code", this::getCode);
        r.put("member/register", this::register);
        r.put("member/login", this::login);
        r.put("member/update_password", this::updatePassword);
        r.put("member/my", this::my);
        r.put("member/setfield", this::setField);
        r.put("member/head_pic", this::headPic);
        r.put("member/certification", this::certification);
        r.put("member/bind_member_card", this::bindCard);
        r.put("member/card", q -> ok("", views(st.all(st.memberCards, "member_id", me(q).i("id")),
                "id,member_id,count,type,shop_id,end_time,title,create_time,car_number")));
        r.put("member/card_records", q -> ok("", page(views(newest(st.all(st.cardRecords, "card_id", q.i("id"))),
                "create_time,shop_title,service_content"), q.i("page"))));
        r.put("member/tyre", q -> ok("", page(views(newest(st.all(st.tyres, "member_id", me(q).i("id"))),
                "id,remark,order_number,start_time,end_time,take_tyre,take_tyre_time,multi_pic"), q.i("page"))));
        r.put("member/take_tyre", this::takeTyre);
        r.put("we_chat/obtain", this::weChat);
        r.put("we_chat/obtain_zhuce", this::weChatBind);
    }

    private void checkCode(String phone, String code) {
        need(!code.isEmpty() && code.equals(st.codes.get(phone)), "验证码错误");
    }

    private static void checkPassword(String password, String confirm) {
        need(password.length() >= 6 && password.length() <= 18, "密码必须为6-18位");
        need(password.equals(confirm), "两次密码不一致");
    }

    private Object getCode(Req q) {
        String phone = q.s("phone"), type = q.s("type");
        need(phone(phone), "请输入正确的手机号");
        if (type.equals("reg")) need(st.memberByPhone(phone) == null, "该手机号已注册");
        if (type.equals("update")) need(st.memberByPhone(phone) != null, "该手机号未注册");
        String code = String.valueOf(100000 + random.nextInt(900000));
        st.codes.put(phone, code);
        return ok("验证码已发送", Rec.of("code", code, "phone", phone));
    }

    private Object register(Req q) {
        String phone = q.s("username");
        need(phone(phone), "请输入正确的手机号");
        need(st.memberByPhone(phone) == null, "该手机号已注册");
        checkCode(phone, q.s("code"));
        checkPassword(q.s("password"), q.s("confirm_password"));
        st.codes.remove(phone);
        return ok("注册成功", Rec.of("user_id", st.addMember(phone, q.s("password")).i("id")));
    }

    private Object login(Req q) {
        Rec m = found(st.memberByPhone(q.s("username")), "用户不存在");
        need(m.s("password").equals(q.s("password")), "密码错误");
        return ok("登录成功", Rec.of("user_id", m.i("id")));
    }

    private Object updatePassword(Req q) {
        Rec m = found(st.memberByPhone(q.s("username")), "用户不存在");
        checkCode(m.s("username"), q.s("code"));
        checkPassword(q.s("password"), q.s("confirm_password"));
        st.codes.remove(m.s("username"));
        m.put("password", q.s("password"));
        return ok("密码修改成功");
    }

    private int count(Rec m, int... statuses) {
        int n = 0;
        for (Rec o : st.all(st.orders, "member_id", m.i("id")))
            for (int s : statuses) if (o.i("status") == s) n++;
        return n;
    }

    private Object my(Req q) {
        Rec m = me(q);
        Rec p = view(m, PROFILE);
        if (p.s("erweima").isEmpty()) p.put("erweima", st.url + "/index.php/index/member/qrcode/member_id/" + m.i("id"));
        return ok("", p).with("order_no_pay", count(m, 1)).with("order_pay", count(m, 2, 3))
                .with("order_evaluate", count(m, 5)).with("order_refund", count(m, 10))
                .with("order_service_6", count(m, 6)).with("versions", st.config.i("versions"));
    }

    private Object setField(Req q) {
        Rec m = me(q);
        String field = q.s("field"), value = q.s("value");
        need(field.equals("nickname") || field.equals("sex"), "不支持修改该项");
        if (field.equals("nickname")) need(!value.isEmpty() && value.length() <= 20, "请输入1-20个字的昵称");
        else need(value.equals("0") || value.equals("1") || value.equals("2"), "请选择性别");
        m.put(field, field.equals("sex") ? (Object) Integer.parseInt(value) : value);
        return ok("修改成功");
    }

    private Object headPic(Req q) {
        Rec m = me(q);
        String path = found(upload(q, "head_pic", null), "请选择头像");
        m.with("head_pic", path).put("avatar", path);
        return ok("头像已更新").with("head_pic", path);
    }

    /** is_certification: 1 not certified, 3 submitted and waiting for review, 2 certified. */
    private Object certification(Req q) {
        Rec m = me(q);
        need(!q.s("real_name").isEmpty(), "请输入真实姓名");
        need(phone(q.s("phone")), "请输入正确的手机号");
        need(!q.s("car_number").isEmpty(), "请输入车牌号");
        for (String k : CERTIFICATION.split(",")) if (q.params.containsKey(k)) m.put(k, q.s(k));
        for (String k : new String[]{"id_face", "id_back", "car_face", "car_back"}) m.put(k, upload(q, k, m.s(k)));
        m.with("is_certification", 3).put("car_create_time", now());
        return ok("认证信息已提交");
    }

    private Object bindCard(Req q) {
        Rec m = me(q);
        if (m.i("is_certification") != 2) throw new Refusal(401, "请申请实名认证");
        Rec card = st.find(st.cards, "card_num", q.s("card_num"));
        need(card != null && card.s("card_password").equals(q.s("card_password")), "卡号或密码错误");
        need(card.i("member_id") == 0, "该卡已被绑定");
        card.put("member_id", m.i("id"));
        st.memberCards.add(Rec.of("id", st.newId(), "member_id", m.i("id"), "count", card.i("count"),
                "type", card.i("type"), "shop_id", card.i("shop_id"), "end_time", card.s("end_time"),
                "title", card.s("title"), "create_time", now(), "car_number", m.s("car_number")));
        return ok("绑定成功");
    }

    private Object takeTyre(Req q) {
        Rec m = me(q);
        Rec t = found(st.find(st.all(st.tyres, "member_id", m.i("id")), "id", q.i("order_id")), "寄存记录不存在");
        need(t.i("take_tyre") != 1 && t.i("take_tyre") != 2, "该记录无需确认");
        if (t.i("take_tyre") == 3) {
            t.put("take_tyre", 1);
            return ok("已确认寄存");
        }
        t.with("take_tyre", 2).put("take_tyre_time", now());
        return ok("已确认取走");
    }

    private Object weChat(Req q) {
        String openid = q.s("openid");
        need(!openid.isEmpty(), "微信授权失败");
        Rec m = st.find(st.members, "wx_unionid", openid);
        if (m != null) return ok("登录成功", Rec.of("user_id", m.i("id")));
        return Rec.of("code", 403, "message", "请绑定手机号", "unionid", openid, "headimgurl", "",
                "nickname", "微信用户", "sex", 1);
    }

    private Object weChatBind(Req q) {
        String phone = q.s("tel");
        need(!q.s("unionid").isEmpty(), "微信授权失败");
        need(phone(phone), "请输入正确的手机号");
        checkCode(phone, q.s("code"));
        Rec m = st.memberByPhone(phone);
        if (m == null) {
            checkPassword(q.s("password"), q.s("password"));
            m = st.addMember(phone, q.s("password"));
            if (q.has("nickname")) m.put("nickname", q.s("nickname"));
            m.put("sex", q.i("sex"));
        }
        List<Rec> bound = st.all(st.members, "wx_unionid", q.s("unionid"));
        for (Rec other : bound) other.remove("wx_unionid");
        m.put("wx_unionid", q.s("unionid"));
        st.codes.remove(phone);
        return ok("绑定成功", Rec.of("user_id", m.i("id")));
    }
}
