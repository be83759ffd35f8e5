// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: the home page, news, help articles, feedback and the config
 * endpoints (phones, switches, update check, hot search words, rescue phone).
 */
class HomeArea extends Area {
    HomeArea(State st) {
        super(st);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("index/index", this::home);
        r.put("news/index", q -> ok("", page(views(q.i("type_id") == 0 ? st.news : st.all(st.news, "type_id", q.i("type_id")),
                "id,title,describe,pic_url"), q.i("page"))));
        r.put("config/help", q -> ok("", views(st.all(st.help, "parent_id", q.i("parent_id")), "id,cat_name,url")));
        r.put("feedback/feedback_list", q -> ok("", views(st.feedbackReasons, "id,title")));
        r.put("feedback/feedback_create", this::feedback);
        r.put("config/platform_tel", q -> ok("").with("service_tel", st.config.s("service_tel"))
                .with("report_tel", st.config.s("report_tel")));
        r.put("config/is_show", q -> ok("", st.config.s("is_show")));
        r.put("config/check_update", q -> {
            need(q.i("versions") < st.config.i("versions"), "已是最新版本");
            return ok("发现新版本");
        });
        r.put("config/hot_search", q -> ok("", st.config.get("hot_search")));
        r.put("config/car_help_phone", q -> {
            String city = q.s("city_name").replaceAll("市$", "");
            Rec phones = st.config.rec("rescue_phones");
            for (String k : phones.keySet())
                if (!city.isEmpty() && k.replaceAll("市$", "").equals(city)) return ok("").with("phone", phones.s(k));
            return ok("该区域还未开通救援服务").with("phone", "");
        });
    }

    private Object home(Req q) {
        Rec m = st.member(q.i("member_id"));
        List<Rec> ad1 = new ArrayList<>(), ad2 = new ArrayList<>();
        for (Rec a : st.ads) (a.i("place") == 2 ? ad2 : ad1).add(view(a, "pic_url,jump_link,type"));
        int unread = 0;
        if (m != null) for (Rec msg : st.all(st.messages, "member_id", m.i("id"))) if (msg.i("is_click") == 1) unread++;
        List<Rec> news = newest(st.news);
        return ok("").with("banner_list", views(st.banners, "pic_url,jump_link"))
                .with("nav", views(st.all(st.singles, "parent_id", 0), "id,cat_name"))
                .with("news_list", views(news.subList(0, Math.min(5, news.size())), "id,type_id,title,type_name"))
                .with("others_bussiness_list", views(st.business, "id,cat_name,describe,jump_link,pic_url"))
                .with("message_list", views(st.prizes, "id,title")).with("ad1", ad1).with("ad2", ad2)
                .with("draw", st.config.s("draw")).with("apply_bool", st.config.s("apply_bool"))
                .with("is_click_1_count", unread);
    }

    private Object feedback(Req q) {
        Rec m = me(q);
        Rec reason = found(st.find(st.feedbackReasons, "id", q.i("type_id")), "请选择反馈类型");
        need(!q.s("content").isEmpty(), "请输入反馈内容");
        st.feedback.add(Rec.of("id", st.newId(), "member_id", m.i("id"), "type_id", reason.i("id"),
                "type_title", reason.s("title"), "content", q.s("content"), "contact", q.s("contact"), "create_time", now()));
        return ok("感谢您的反馈");
    }
}
