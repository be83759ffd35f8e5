// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Stands in for the app's backend: the member's garage and the move-car code. */
class CarArea extends Area {
    private static final String FIELDS = "car_number,car_model,id_code,test_time,destory_time,car_name,engine_number,"
            + "brand_number,register_time,phone,id_number,car_business_time";
    private static final String[] PICTURES = {"car_face", "car_back", "id_face", "id_back"};

    CarArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("member/my_car_list", q -> ok("", views(st.all(st.cars, "member_id", me(q).i("id")),
                "id,member_id,create_time,car_face,car_back,id_face,id_back," + FIELDS)));
        r.put("member/my_car_create", this::create);
        r.put("member/my_car_update1", this::update);
        r.put("member/my_car_destory", q -> {
            st.cars.remove(car(q));
            return ok("删除成功");
        });
        r.put("member/get_car_qrcode", this::code);
    }

    private Rec car(Req q) {
        return found(st.find(st.all(st.cars, "member_id", me(q).i("id")), "id", q.i("id")), "车辆不存在");
    }

    private Rec fill(Req q, Rec car) {
        need(!q.s("car_number").isEmpty(), "请输入车牌号");
        copy(q, car, FIELDS);
        for (String p : PICTURES) car.put(p, upload(q, p, q.params.containsKey(p + "_url") ? q.s(p + "_url") : car.s(p)));
        return car;
    }

    private Object create(Req q) {
        Rec m = me(q);
        need(st.find(st.all(st.cars, "member_id", m.i("id")), "car_number", q.s("car_number")) == null, "该车辆已添加");
        st.cars.add(fill(q, Rec.of("id", st.newId(), "member_id", m.i("id"), "create_time", now())));
        return ok("添加成功");
    }

    private Object update(Req q) {
        fill(q, car(q));
        return ok("修改成功");
    }

    private Object code(Req q) throws Exception {
        Rec m = me(q);
        List<Rec> cars = st.all(st.cars, "member_id", m.i("id"));
        String number = cars.isEmpty() ? m.s("car_number") : cars.get(0).s("car_number");
        need(!number.isEmpty(), "请先添加车辆");
        String path = "uploads/car_code_" + m.i("id") + ".png";
        st.uploads.put(path, image(st.url + "/move_car/" + m.i("id") + "/" + number));
        return ok("", Rec.of("id", m.s("id"), "username", m.s("username"), "nickname", m.s("nickname"),
                "avatar", m.s("avatar").isEmpty() ? "" : st.url + "/" + m.s("avatar"), "car_number", number,
                "image_url", st.url + "/" + path));
    }

    /** A 25x25 black and white code picture derived from the text (PNG). */
    private static byte[] image(String text) throws Exception {
        BufferedImage img = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 250, 250);
        g.setColor(Color.BLACK);
        int h = text.hashCode();
        for (int y = 0; y < 25; y++)
            for (int x = 0; x < 25; x++) {
                h = h * 31 + text.charAt((x + y * 25) % text.length());
                if ((h >>> 7 & 1) == 1) g.fillRect(x * 10, y * 10, 10, 10);
            }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
