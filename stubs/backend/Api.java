// Replacement of the TinyMed app's backend: the operations behind each URL (<base>/api/<Name>, the payweb
// confirmations), picked by the request's "type" (and optype/ordertype/ctype), computed from the Store.
// Envelope {"Result":"true"|"false","Message":...}; every scalar is sent as a string.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

class Api {
    static final List<String> TIMES = Arrays.asList("上午", "下午", "晚上");
    static final String[] BASICS = {"nickname", "sex", "birthday", "age", "nation", "profession", "marriage",
            "domicile", "idcard", "phone", "remark"};
    static final String[] HEALTH = {"healthystatus", "isinfectious", "isaccination", "isallergy", "istraumatic",
            "isoperation", "istransfusion", "isfamilialdisease", "issmoking", "quitsmoking", "isdrinkwine", "quitdrinking"};
    /** Favourites by ctype 0-3: table, id key. */
    static final String[][] FAV = {{"institutions", "institutionid"}, {"articles", "keyid"}, {"doctors", "doctorid"},
            {"activities", "keyid"}};
    final Store s;
    final String base;
    /** The request being answered (lower-cased keys); calls are serialised on the store. */
    Map<String, String> q;

    Api(Store s, String base) {
        this.s = s;
        this.base = base;
    }

    Map<String, Object> call(String name, Map<String, String> request) {
        q = request;
        String type = p("type");
        Map<String, Object> r;
        switch (name) {
            case "Account": r = account(type); break;
            case "ExternalLogin": r = external(type); break;
            case "Verify": r = type.equals("0") ? sendCode(p("tel"), false) : null; break;
            case "MailVerify": r = type.equals("0") ? sendCode(p("mail"), true) : null; break;
            case "UserBasics": r = userBasics(type); break;
            case "Contact": r = contact(type); break;
            case "Collection": r = collection(type); break;
            case "BaseSet": r = baseSet(type); break;
            case "Mechanism_list": r = institution(type); break;
            case "Doctor": r = doctor(type); break;
            case "Article": r = article(type); break;
            case "NewCommunity": r = community(type); break;
            case "Order": r = order(type); break;
            case "Coupon": r = coupon(type); break;
            case "Currency": r = currency(type); break;
            case "Banner": r = type.equals("0") ? banner() : null; break;
            case "RongCloud": r = type.equals("1") ? rongLog() : null; break;
            case "AliPay": r = type.equals("1") ? confirm("3") : null; break;
            case "WxPay": r = type.equals("2") ? confirm("2") : null; break;
            default: return fail("未知的接口: " + name);
        }
        return r != null ? r : fail("不支持的请求类型: " + name + " type=" + type);
    }

    Map<String, Object> account(String type) {
        String id = p("id"), mail = p("mail");
        Map<String, String> u = s.find("users", "userid", id);
        switch (type) {
            case "0":
                u = s.find("users", "1".equals(p("opcode")) ? "mailadd" : "telenum", id);
                if (id.isEmpty() || u == null) return fail("该账号未注册");
                return u.get("pass").equals(p("pass")) ? ok(profile(u)) : fail("密码错误");
            case "1":
                if (!id.matches("1\\d{10}")) return fail("请输入正确的手机号");
                return s.find("users", "telenum", id) != null ? fail("该手机号已注册") : ok("该手机号可以注册");
            case "9":
                if (!mail.contains("@")) return fail("请输入正确的邮箱");
                return s.find("users", "mailadd", mail) != null ? fail("该邮箱已注册") : ok("该邮箱可以注册");
            case "2":
                boolean byMail = "1".equals(p("opcode"));
                if (id.isEmpty() || s.find("users", byMail ? "mailadd" : "telenum", id) != null) return fail("该账号已注册");
                if (p("pass").length() < 6) return fail("密码至少6位");
                if (!s.useCode(id, p("code"))) return fail("验证码错误");
                newUser("用户" + id.replaceAll("@.*", ""), base + "/img/avatar.png").putAll(fields(byMail ? "mailadd" : "telenum", id,
                        "pass", p("pass")));
                return ok("注册成功");
            case "3":
                u = s.user(p("phone"));
                if (u == null) return st("false", "该账号未注册");
                if (p("pass").length() < 6) return st("false", "密码至少6位");
                if (!s.useCode(p("phone"), p("code"))) return st("false", "验证码错误");
                return setPass(u, p("pass"));
            case "4": // change password: id (userid), pass (old), newpass
                if (u == null) return st("false", "用户不存在");
                return u.get("pass").equals(p("pass")) ? setPass(u, p("newpass")) : st("false", "原密码错误");
            case "5":
            case "10":
                String to = type.equals("5") ? p("number") : mail, field = type.equals("5") ? "telenum" : "mailadd";
                Map<String, String> other = s.find("users", field, to);
                if (u == null) return st("false", "用户不存在");
                if (other != null && other != u) return st("false", "该账号已被其他用户绑定");
                if (!s.useCode(to, p("code"))) return st("false", "验证码错误");
                u.put(field, to);
                return st("true", "绑定成功");
        }
        return null;
    }

    static Map<String, Object> setPass(Map<String, String> u, String pass) {
        if (pass.length() < 6) return st("false", "密码至少6位");
        u.put("pass", pass);
        return st("true", "密码修改成功");
    }

    Map<String, String> newUser(String nickname, String photo) {
        return s.add("users", "userid", s.id(), "telenum", "", "mailadd", "", "pass", "", "nickname", nickname, "photo", photo,
                "qqnum", "", "weibo", "", "wxapp", "", "coins", "0", "lastsign", "", "token", "", "createtime", now());
    }

    /** Login answer; issues a new IM token. Flags "0" = not bound. */
    Map<String, Object> profile(Map<String, String> u) {
        u.put("token", s.token());
        Map<String, Object> r = copy(u, "token", "telenum", "mailadd", "userid", "nickname", "photo");
        String[] flags = {"ismail", "mailadd", "isphone", "telenum", "isqq", "qqnum", "isweibo", "weibo", "iswxapp", "wxapp"};
        for (int i = 0; i < flags.length; i += 2) r.put(flags[i], g(u, flags[i + 1]).isEmpty() ? "0" : "1");
        return r;
    }

    Map<String, Object> external(String type) {
        String a = p("actype"), uid = p("uid");
        String field = a.equals("0") ? "qqnum" : a.equals("2") ? "weibo" : a.equals("3") ? "wxapp" : null;
        if (type.equals("0")) {
            if (field == null || uid.isEmpty()) return fail("第三方授权信息无效");
            Map<String, String> u = s.find("users", field, uid);
            if (u == null) (u = newUser(p("nickname"), p("photo"))).put(field, uid);
            return ok(profile(u));
        }
        if (!type.equals("2")) return null;
        Map<String, String> u = s.find("users", "userid", uid);
        String info = u == null ? "用户不存在" : field == null || g(u, field).isEmpty() ? "未绑定该账号" : null;
        if (info == null) u.put(field, "");
        return ok(m("status", info == null ? "true" : "false", "statusinfo", info == null ? "解绑成功" : info));
    }

    Map<String, Object> sendCode(String to, boolean mail) {
        if (mail ? !to.contains("@") : !to.matches("1\\d{10}")) return fail(mail ? "请输入正确的邮箱" : "请输入正确的手机号");
        s.sendCode(to);
        return ok("验证码已发送");
    }

    Map<String, Object> userBasics(String type) {
        if (type.equals("1")) {
            if (p("verifystr").isEmpty()) return fail("请输入手机号或邮箱");
            s.sendCode(p("verifystr"));
            return ok("验证码已发送");
        }
        if (type.equals("2")) { // checks the code typed for verifystr without spending it (Account type 3 spends it later)
            String code = s.lastCode(p("verifystr"));
            return code != null && code.equals(p("code")) ? ok("验证码正确") : fail("验证码错误");
        }
        if (!type.equals("0")) return null;
        Map<String, String> u = user(p("userid"));
        if (u == null) return st("false", "用户不存在");
        for (String k : new String[]{"wxapp", "weibo", "qqnum"}) {
            Map<String, String> other = p(k).isEmpty() ? null : s.find("users", k, q.get(k));
            if (other != null && other != u) return st("false", "该账号已绑定其他用户");
        }
        for (String k : new String[]{"nickname", "photo", "wxapp", "weibo", "qqnum"}) if (!p(k).isEmpty()) u.put(k, q.get(k));
        return st("true", "修改成功");
    }

    Map<String, Object> contact(String type) {
        Map<String, String> c = s.find("contacts", "contactbasicsid", p("contactid"));
        switch (type) {
            case "0": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> r : s.where("contacts", "userid", p("userid"))) {
                    Map<String, Object> item = copy(r, "contactbasicsid", "headpic");
                    item.putAll(copy(r, BASICS));
                    item.putAll(copy(r, HEALTH));
                    out.add(item);
                }
                return ok(out);
            }
            case "1": {
                if (c == null) return fail("该家庭成员不存在");
                Map<String, Object> basics = copy(c, BASICS), health = new LinkedHashMap<>();
                basics.put("headpic", g(c, "headpic"));
                for (String k : HEALTH) health.put(k, c.get(k));
                List<Object> visits = new ArrayList<>();
                for (Map<String, String> o : s.where("orders", "contactid", c.get("contactbasicsid"))) {
                    if (!o.get("ordertype").equals("1")) continue;
                    Map<String, String> d = doc(o.get("regid"));
                    Map<String, Object> v = copy(d, "docname=name", "jobtitle", "docid=doctorid");
                    v.putAll(m("createtime", o.get("res_date") + " " + o.get("res_time"), "status", label(o),
                            "insname", ins(o.get("insid")).get("name"), "departname", deptName(d)));
                    visits.add(v);
                }
                return ok(m("contactinfo", m("contactbasics", basics, "contactdetail", health), "reservationlist", visits));
            }
            case "2": {
                if (user(p("userid")) == null) return st("false", "请先登录");
                if (c == null && !p("contactid").isEmpty()) return st("false", "该家庭成员不存在");
                if (c == null && p("nickname").isEmpty() && !q.containsKey("healthystatus")) return st("false", "请填写姓名");
                if (c == null) c = s.add("contacts", "contactbasicsid", s.id(), "userid", p("userid"));
                for (String k : q.keySet())
                    if (k.equals("headpic") || Arrays.asList(BASICS).contains(k) || Arrays.asList(HEALTH).contains(k)) c.put(k, q.get(k));
                return st("true", "保存成功");
            }
            case "4": {
                int n = 0;
                for (String id : split(p("contactid"))) n += s.rows("contacts").remove(s.find("contacts", "contactbasicsid", id)) ? 1 : 0;
                return n == 0 ? st("0", "删除失败，家庭成员不存在") : st("1", "删除成功");
            }
        }
        return null;
    }

    Map<String, Object> collection(String type) {
        String uid = p("userid"), target = p("targetid"), ctype = p("ctype");
        if (!ctype.matches("[0-3]")) return fail("收藏类型错误");
        String[] kind = FAV[Integer.parseInt(ctype)];
        Map<String, String> fav = null;
        for (Map<String, String> f : s.where("favourites", "userid", uid))
            if (f.get("ctype").equals(ctype) && f.get("targetid").equals(target)) fav = f;
        switch (type) {
            case "0":
                if (user(uid) == null) return fail("请先登录");
                if (s.find(kind[0], kind[1], target) == null) return fail("收藏的内容不存在");
                if (fav != null) s.rows("favourites").remove(fav);
                else s.add("favourites", "userid", uid, "ctype", ctype, "targetid", target, "time", now());
                return ok(m("statusinfo", fav == null ? "1" : "0"));
            case "1": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> f : reversed(s.where("favourites", "userid", uid))) {
                    Map<String, String> r = f.get("ctype").equals(ctype) ? s.find(kind[0], kind[1], f.get("targetid")) : null;
                    if (r != null)
                        out.add(ctype.equals("0") ? insItem(r) : ctype.equals("1") ? artItem(r) : ctype.equals("2") ? docItem(r) : actItem(r));
                }
                return ok(page(out));
            }
            case "3":
                return ok(m("status", fav == null ? "false" : "true"));
        }
        return null;
    }

    Map<String, Object> baseSet(String type) {
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "0": { // department tree (all, or of institution instruct_id); isparent "true": top level only
                Set<String> subs = new HashSet<>();
                for (Map<String, String> d : s.rows("doctors"))
                    if (p("instruct_id").isEmpty() || d.get("insid").equals(q.get("instruct_id"))) subs.add(d.get("departid"));
                for (Map<String, String> p : s.where("departments", "parent", "")) {
                    List<Object> sub = new ArrayList<>();
                    for (Map<String, String> c : s.where("departments", "parent", p.get("item_id")))
                        if (subs.contains(c.get("item_id"))) sub.add(copy(c, "name", "item_id"));
                    Map<String, Object> item = copy(p, "name", "item_id", "image");
                    if (!"true".equals(q.get("isparent"))) item.put("sublist", sub);
                    if (!sub.isEmpty()) out.add(item);
                }
                return ok(out);
            }
            case "1": { // common illnesses grouped
                Map<String, List<Object>> groups = new LinkedHashMap<>();
                for (Map<String, String> i : s.rows("illnesses"))
                    groups.computeIfAbsent(i.get("group"), k -> new ArrayList<>()).add(copy(i, "name"));
                for (Map.Entry<String, List<Object>> e : groups.entrySet()) out.add(m("name", e.getKey(), "sublist", e.getValue()));
                return ok(out);
            }
            case "2":
                if (p("optype").equals("1")) return ok(cats("artcats"));
                if (p("optype").equals("2")) return ok(cats("actcats"));
                return ok(Arrays.asList(m("name", "文章", "sublist", cats("artcats")), m("name", "活动", "sublist", cats("actcats"))));
            case "4":
                return search();
            case "5": {
                List<Map<String, String>> words = new ArrayList<>(s.rows("hotwords"));
                words.sort((a, b) -> Double.compare(num(b.get("count")), num(a.get("count"))));
                for (Map<String, String> w : words.subList(0, Math.min(10, words.size()))) out.add(copy(w, "searchword"));
                return ok(out);
            }
            case "6":
                if (p("feedbackinfo").trim().isEmpty()) return ok(m("status", "false", "statusinfo", "请填写反馈内容"));
                s.add("feedback", "userid", p("userid"), "feedbackinfo", p("feedbackinfo"), "contactremark", p("contactremark"),
                        "time", now());
                return ok(m("status", "true", "statusinfo", "感谢您的反馈"));
        }
        return null;
    }

    List<Object> cats(String table) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : s.rows(table)) out.add(copy(c, "item_id", "name"));
        return out;
    }

    Map<String, Object> search() {
        String kw = p("keyword");
        Map<String, String> w = s.find("hotwords", "searchword", kw);
        if (w != null) w.put("count", String.valueOf((int) num(w.get("count")) + 1));
        else if (!kw.isEmpty()) s.add("hotwords", "searchword", kw, "count", "1");
        List<Object> arts = new ArrayList<>(), acts = new ArrayList<>(), docs = new ArrayList<>(), inss = new ArrayList<>();
        for (Map<String, String> a : s.rows("articles")) if (has(kw, a, "title", "label")) arts.add(artItem(a));
        for (Map<String, String> a : s.rows("activities")) if (has(kw, a, "communityname", "labels")) acts.add(actItem(a));
        for (Map<String, String> d : s.rows("doctors")) if (has(kw, d, "name", "goodat") || deptName(d).contains(kw)) docs.add(docItem(d));
        for (Map<String, String> i : s.rows("institutions")) if (has(kw, i, "name", "addr")) inss.add(insItem(i));
        Map<String, Object> baike = m("title", kw, "synopsis", "暂无相关百科信息", "baidu_describe", "");
        for (Map<String, String> i : s.rows("illnesses"))
            if (!kw.isEmpty() && (kw.contains(i.get("name")) || i.get("name").contains(kw))) baike = with(copy(i, "title=name",
                    "synopsis=desc"), "baidu_describe", "");
        return ok(m("artlist", page(arts), "communitylist", page(acts), "doclist", page(docs), "inslist", page(inss), "baidu", baike));
    }

    Map<String, Object> institution(String type) {
        if (type.equals("0")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> i : s.rows("institutions")) {
                boolean dept = p("departid").isEmpty();
                for (Map<String, String> d : s.where("doctors", "insid", i.get("institutionid"))) dept |= inDept(d, p("departid"));
                if (dept && inRegion(i) && has(p("keyword"), i, "name", "addr", "level")
                        && (!p("status").equals("1") || i.get("status").equals("1"))) out.add(insItem(i));
            }
            sort(out, p("ordertype").equals("1") ? "distance" : p("ordertype").equals("2") ? "-score" : "-ordertimes");
            return ok(page(out));
        }
        Map<String, String> i = ins(p("insid"));
        if (!type.equals("1")) return null;
        if (i == null) return fail("机构不存在");
        String id = i.get("institutionid"), score = avg("insid", id, "score", i.get("score"));
        if (!p("optype").equals("2"))
            return ok(with(copy(i, "insid=institutionid", "coverimg=cover", "insname=name", "level", "tel", "servertime", "addr",
                    "lat", "lon", "status"), "score", score));
        return ok(m("desption", i.get("desption"), "avgscore", score,
                "insdescribescore", avg("insid", id, "describescore", i.get("describescore")),
                "insserverscore", avg("insid", id, "serverscore", i.get("serverscore")), "descriptionphoto", split(i.get("photos"))));
    }

    Map<String, Object> doctor(String type) {
        if (type.equals("0")) {
            List<Map<String, Object>> out = new ArrayList<>();
            String insid = p("insid"), kw = p("keyword");
            for (Map<String, String> d : s.rows("doctors")) {
                Map<String, String> i = ins(d.get("insid"));
                if ((insid.isEmpty() ? inRegion(i) : insid.equals(d.get("insid"))) && inDept(d, p("departid"))
                        && !d.get("doctorid").equals(q.get("curid")) && (!p("status").equals("1") || d.get("status").equals("1"))
                        && (has(kw, d, "name", "goodat", "jobtitle") || deptName(d).contains(kw))) {
                    Map<String, Object> item = docItem(d);
                    item.put("distance", dist(i));
                    out.add(item);
                }
            }
            String sort = p("sort");
            sort(out, sort.equals("1") ? "distance" : sort.equals("2") ? "-score" : sort.equals("3") ? "-level" : "-ordertimes");
            return ok(page(out));
        }
        Map<String, String> d = doc(p("docid"));
        if (!type.equals("2") && !type.equals("8")) return null;
        if (d == null) return fail("医生不存在");
        if (type.equals("2")) {
            Map<String, Object> r = copy(d, "doctorid", "avatar", "docname=name", "jobtitle", "goodat", "departmentid=departid",
                    "doc_describeinfo=describe", "ordertimes", "insid");
            r.putAll(m("avgscore", avg("regid", d.get("doctorid"), "score", d.get("score")), "departname", deptName(d),
                    "describescore", avg("regid", d.get("doctorid"), "describescore", d.get("describescore")),
                    "serverscore", avg("regid", d.get("doctorid"), "serverscore", d.get("score"))));
            return ok(r);
        }
        Map<String, Object> info = copy(ins(d.get("insid")), "insname=name", "detailaddr=addr", "institutionid", "addrlatitude=lat",
                "addrlongitude=lon", "cover", "phone=tel");
        info.put("fee", d.get("fee"));
        List<Object> days = new ArrayList<>();
        for (int k = 0; k < 5; k++) {
            LocalDate day = LocalDate.now().plusDays(k);
            days.add(m("week", String.valueOf(day.getDayOfWeek().getValue()), "day", day.toString(), "morningstatus", slot(d, day, 0),
                    "afternoonstatus", slot(d, day, 1), "eveningstatus", slot(d, day, 2)));
        }
        return ok(m("insinfo", info, "serverinfo", days));
    }

    /** Slot of a doctor on a day (0 morning, 1 afternoon, 2 evening): "0" bookable, "1" full, "2" on leave, "3" none, "4" past. */
    String slot(Map<String, String> d, LocalDate day, int t) {
        if (day.isBefore(LocalDate.now())) return "4";
        String[] week = g(d, "sched").split(",");
        String st = week.length == 7 ? week[day.getDayOfWeek().getValue() - 1].substring(t, t + 1) : "3";
        int booked = 0;
        for (Map<String, String> o : s.where("orders", "regid", d.get("doctorid")))
            if (o.get("ordertype").equals("1") && o.get("res_date").equals(day.toString()) && o.get("res_time").equals(TIMES.get(t))
                    && !"1".equals(o.get("canceled")) && !o.get("state").equals("6") && !o.get("state").equals("7")) booked++;
        return st.equals("0") && booked >= num(d.get("cap")) ? "1" : st;
    }

    Map<String, Object> article(String type) {
        String artid = p("artid"), cat = p("categary");
        Map<String, String> a = s.find("articles", "keyid", artid);
        switch (type) {
            case "13": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> r : newest("articles"))
                    if ((cat.isEmpty() || cat.equals("0") || cat.equals(r.get("category"))) && (p("insid").isEmpty()
                            || p("insid").equals(r.get("insid"))) && has(p("keyword"), r, "title", "label")) out.add(artItem(r));
                return ok(page(out));
            }
            case "14": {
                List<Object> out = new ArrayList<>();
                out.add(m("typename", "推荐", "typeid", "0"));
                for (Map<String, String> c : s.rows("artcats")) out.add(copy(c, "typename=name", "typeid=item_id"));
                return ok(out);
            }
            case "15": {
                if (a == null) return fail("文章不存在");
                a.put("visitnum", String.valueOf((int) num(a.get("visitnum")) + 1));
                Map<String, Object> r = copy(a, "keyid", "title", "createtimeformat=createtime", "visitnum", "categoryid=category",
                        "content", "articleimg");
                r.put("name", insName(a));
                r.put("label", split(a.get("label")));
                return ok(r);
            }
            case "3": return post("art", artid, "", a != null);
            case "4": return ok(comments("art", artid));
            case "5": return ok(replies());
            case "6": return reply("art");
            case "16": return like();
        }
        return null;
    }

    Map<String, Object> community(String type) {
        String id = p("communityid"), ct = p("communitytype");
        Map<String, String> a = s.find("activities", "keyid", id);
        switch (type) {
            case "0": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> r : newest("activities"))
                    if ((p("insid").isEmpty() || p("insid").equals(r.get("insid"))) && (ct.isEmpty() || ct.equals(r.get("category")))
                            && has(p("keyword"), r, "communityname", "labels")) out.add(actItem(r));
                return ok(page(out));
            }
            case "1": {
                if (a == null) return fail("活动不存在");
                a.put("readtime", String.valueOf((int) num(a.get("readtime")) + 1));
                Map<String, Object> r = actItem(a);
                r.putAll(copy(a, "category", "createtime", "readtime", "insid", "contenturl"));
                r.putAll(m("remarks", remarks(a, new JsonObject()), "labels", split(a.get("labels")),
                        "serveraddr", copy(a, "addr", "aclat=lat", "aclon=lon")));
                return ok(r);
            }
            case "2": return post("act", p("comid"), "", s.find("activities", "keyid", p("comid")) != null);
            case "3": return ok(replies());
            case "4": return orders("2", String.valueOf((int) num(p("status")) - 1));
            case "5": return like();
            case "6": return reply("act");
            case "7": return ok(comments("act", id));
        }
        return null;
    }

    Map<String, Object> comments(String kind, String target) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : reversed(s.where("comments", "targetid", target)))
            if (c.get("kind").equals(kind) && c.get("parentid").isEmpty()
                    && (p("startid").isEmpty() || num(c.get("keyid")) <= num(p("startid")))) out.add(comment(c, p("userid")));
        return page(out);
    }

    Map<String, Object> replies() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : s.where("comments", "parentid", p("comid"))) out.add(comment(c, p("userid")));
        return page(out);
    }

    /** A comment or reply as the viewer sees it. */
    Map<String, Object> comment(Map<String, String> c, String viewer) {
        boolean mine = false;
        List<Map<String, String>> likes = s.where("likes", "target", c.get("keyid"));
        for (Map<String, String> l : likes) mine |= l.get("userid").equals(viewer);
        return with(copy(c, "keyid", "time", "createtime=time", "message"), "nickname", name(c.get("userid")), "avatar",
                photo(c.get("userid")), "photo", photo(c.get("userid")),
                "agree", String.valueOf(likes.size()), "isagree", String.valueOf(mine), "repnick", name(c.get("repuserid")),
                "replylist", m("total", String.valueOf(s.where("comments", "parentid", c.get("keyid")).size())));
    }

    /** Comment (parent "") or reply; answers the new keyid in info and statusinfo. */
    Map<String, Object> post(String kind, String target, String parent, boolean exists) {
        String info = user(p("userid")) == null ? "请先登录" : !exists ? "评论的内容不存在"
                : p("message").trim().isEmpty() ? "请输入评论内容" : null;
        if (info != null) return ok(m("status", "false", "info", info, "statusinfo", info));
        Map<String, String> rep = parent.isEmpty() ? null : s.find("comments", "keyid", p("repid").isEmpty() ? parent : p("repid"));
        String id = s.id();
        s.add("comments", "keyid", id, "kind", kind, "targetid", target, "parentid", parent, "userid", p("userid"),
                "message", p("message"), "time", now(), "repuserid", g(rep, "userid"));
        return ok(m("status", "true", "info", id, "statusinfo", id));
    }

    /** Reply to comment comid (optionally to its reply repid): type 6 of Article / NewCommunity. */
    Map<String, Object> reply(String kind) {
        Map<String, String> c = s.find("comments", "keyid", p("comid"));
        return post(kind, g(c, "targetid"), p("comid"), c != null && c.get("kind").equals(kind));
    }

    Map<String, Object> like() {
        String uid = p("userid"), target = p(p("target").equals("1") ? "repid" : "comid");
        if (user(uid) == null) return fail("请先登录");
        if (s.find("comments", "keyid", target) == null) return fail("评论不存在");
        Map<String, String> mine = null;
        for (Map<String, String> l : s.where("likes", "target", target)) if (l.get("userid").equals(uid)) mine = l;
        if (p("opcode").equals("1")) s.rows("likes").remove(mine);
        else if (mine == null) s.add("likes", "userid", uid, "target", target);
        return ok(m("agree", String.valueOf(s.where("likes", "target", target).size())));
    }

    Map<String, Object> order(String type) {
        Map<String, String> o = s.find("orders", "orderno", p("orderno"));
        if (type.matches("1|5|9|10|11") && o == null) return type.equals("1") ? fail("订单不存在") : st("false", "订单不存在");
        String st = o == null ? "" : state(o);
        switch (type) {
            case "0": return orders("3", p("status"));
            case "3": return orders("1", p("status"));
            case "1": return ok(detail(o));
            case "2": return create();
            case "5":
                if (!st.equals("2") && !st.equals("3")) return st("false", "该订单当前不能退款");
                o.putAll(fields("state", "6", "refundremark", p("refundremark"), "refundtime", now()));
                release(o);
                return st("true", "退款申请已提交");
            case "8": { // evaluations of a doctor/institution; comtype 0 all, 1 bad, 2 average, 3 good, 4 with pictures
                List<Object> out = new ArrayList<>();
                String ct = p("comtype"), regid = p("regid");
                for (Map<String, String> e : reversed(s.rows("evaluations"))) {
                    double sc = num(e.get("score"));
                    if ((regid.equals(e.get("regid")) || regid.equals(e.get("insid"))) && (ct.equals("1") ? sc <= 2 : ct.equals("2") ? sc > 2 && sc < 4
                            : ct.equals("3") ? sc >= 4 : !ct.equals("4") || !g(e, "contentimg").isEmpty())) {
                        Map<String, Object> r = copy(e, "time", "message", "score");
                        r.putAll(m("nickname", name(e.get("userid")), "photo", photo(e.get("userid")),
                                "orderreplylist", json(g(e, "replies").isEmpty() ? "[]" : e.get("replies")), "contentimg",
                                        split(e.get("contentimg"))));
                        out.add(r);
                    }
                }
                return ok(page(out));
            }
            case "9":
                if (!st.equals("1")) return st("false", "该订单当前不能取消");
                o.putAll(fields("state", "5", "canceled", "1", "couponid", "", "couponmoney", "0"));
                release(o);
                return st("true", "订单已取消");
            case "10": { // evaluate: orderno, score, describescore, serverscore (1-5), message, contentimg (comma-joined URLs)
                if (!st.equals("4")) return st("false", "该订单当前不能评价");
                String sc = p("score");
                if (num(sc) < 1 || num(sc) > 5) return st("false", "请给出1到5星的评分");
                s.add("evaluations", "keyid", s.id(), "regid", o.get("regid"), "insid", o.get("insid"), "orderno", o.get("orderno"),
                        "userid", o.get("userid"), "score", sc, "describescore", p("describescore").isEmpty() ? sc : p("describescore"),
                        "serverscore", p("serverscore").isEmpty() ? sc : p("serverscore"), "message", p("message"), "contentimg",
                                p("contentimg"),
                        "time", now(), "replies", "[]");
                o.put("state", "5");
                return st("true", "评价成功");
            }
            case "11":
                if (!st.matches("[457]")) return st("false", "该订单当前不能删除");
                o.put("deleted", "1");
                return st("true", "删除成功");
            case "12": return pay(o);
        }
        return null;
    }

    /** A user's orders of one ordertype by group: "0"/"" all, 1 unpaid, 2 paid and under way, 3 to review, 4 done, 5 refund. */
    Map<String, Object> orders(String ordertype, String group) {
        String[] groups = {"1", "23", "4", "5", "67"};
        int gi = (int) num(group) - 1;
        List<Object> out = new ArrayList<>();
        for (Map<String, String> o : reversed(s.where("orders", "userid", p("userid"))))
            if (o.get("ordertype").equals(ordertype) && !"1".equals(o.get("deleted")) && (gi < 0 || gi > 4 || groups[gi].contains(state(o))))
                out.add(orderItem(o));
        return ok(page(out));
    }

    Map<String, Object> create() {
        String ot = p("ordertype"), regid = p("regid"), insid, count = "1";
        if (user(p("userid")) == null) return fail("请先登录");
        double money;
        if (ot.equals("1")) {
            Map<String, String> d = doc(regid);
            if (d == null) return fail("医生不存在");
            int t = TIMES.indexOf(p("res_time"));
            LocalDate day = date(p("res_date"));
            if (t < 0 || day == null || day.isAfter(LocalDate.now().plusDays(4)) || !slot(d, day, t).equals("0"))
                return ok(m("statusinfo", "0", "returnmsg", "该时段不可预约"));
            if (!p("contactid").isEmpty() && s.find("contacts", "contactbasicsid", p("contactid")) == null)
                return ok(m("statusinfo", "0", "returnmsg", "就诊人不存在"));
            money = num(d.get("fee"));
            insid = d.get("insid");
            inc(d, "ordertimes", 1);
        } else if (ot.equals("2")) {
            Map<String, String> a = s.find("activities", "keyid", regid);
            if (a == null) return fail("活动不存在");
            int n = Math.max(1, (int) num(p("ordernum"))), limit = (int) num(a.get("activelimitnum"));
            if (!actStatus(a).equals("立即报名")) return ok(m("statusinfo", "0", "returnmsg", "活动" + actStatus(a)));
            if (limit > 0 && num(a.get("partnum")) + n > limit) return ok(m("statusinfo", "0", "returnmsg", "报名人数超出剩余名额"));
            inc(a, "partnum", n);
            money = num(a.get("cost")) * n;
            insid = a.get("insid");
            count = String.valueOf(n);
        } else if (ot.equals("3")) {
            if (ins(regid) == null) return fail("机构不存在");
            money = num(p("ordermoney"));
            if (money <= 0) return ok(m("statusinfo", "0", "returnmsg", "请输入正确的金额"));
            insid = regid;
        } else return fail("订单类型错误");
        inc(ins(insid), "ordertimes", 1);
        String orderno = "TM" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.id();
        s.add("orders", "orderno", orderno, "ordertype", ot, "regid", regid, "userid", p("userid"), "insid", insid,
                "ordermoney", money(money), "couponid", "", "couponmoney", "0", "realityamount", money(money), "res_describe",
                        p("res_describe"),
                "res_date", p("res_date"), "res_time", p("res_time"), "contactid", p("contactid"), "ordernum", count,
                "state", money > 0 ? "1" : "2", "createtime", now(), "paytime", money > 0 ? "" : now(), "paymethod", "", "payno", "",
                "canceled", "0", "deleted", "0", "refundremark", "", "refundtime", "");
        return ok(m("statusinfo", money > 0 ? "1" : "2", "returnmsg", orderno));
    }

    /** Order type 12: applies a coupon; nothing left to pay → paid at once, else a payment for Alipay (optype 3) / WeChat (2). */
    Map<String, Object> pay(Map<String, String> o) {
        if (o == null) return fail("订单不存在");
        String cid = p("couponid"), optype = p("optype");
        Map<String, String> c = s.find("usercoupons", "couponid", cid);
        double money = num(o.get("ordermoney")), off = c == null ? 0 : Math.min(money, num(c.get("amount")));
        String err = !state(o).equals("1") ? "该订单不是待付款状态" : !cid.isEmpty() && (c == null || !c.get("userid").equals(o.get("userid"))
                || !cstate(c).equals("1") || !fits(c, money)) ? "该健康劵不可用"
                : money - off > 0 && !optype.matches("[23]") ? "不支持的支付方式" : null;
        if (err != null) return ok(m("status", "FAIL", "returncode", "FAIL", "returnmsg", err));
        o.putAll(fields("couponid", cid, "couponmoney", money(off), "realityamount", money(money - off), "paymethod", optype, "payno",
                "P" + s.id()));
        if (money - off <= 0) {
            paid(o);
            return ok(m("status", "PAID", "returncode", "SUCCESS", "returnmsg", "支付成功"));
        }
        String sign = Integer.toHexString((o.get("payno") + o.get("realityamount")).hashCode());
        return ok(m("status", "SUCCESS", "returncode", "", "returnmsg", optype.equals("3")
                ? "app_id=tinymed&method=alipay.trade.app.pay&out_trade_no=" + o.get("orderno") + "&trade_no=" + o.get("payno")
                + "&total_amount=" + o.get("realityamount") + "&subject=TinyMed&sign=" + sign
                : m("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "tinymed", "prepayid", o.get("payno"), "noncestr", s.token(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", sign)));
    }

    /** payweb AliPay/WxPay: the app reports the provider's success; a started payment of that method marks the order paid. */
    Map<String, Object> confirm(String method) {
        Map<String, String> o = s.find("orders", "orderno", p("orderid"));
        if (o == null || g(o, "payno").isEmpty() || !method.equals(o.get("paymethod"))) return ok(m("status", "FAIL", "info",
                "没有该订单的支付记录"));
        if (state(o).equals("1")) paid(o);
        return ok(m("status", "SUCCESS", "info", "支付成功"));
    }

    void paid(Map<String, String> o) {
        o.putAll(fields("state", o.get("ordertype").equals("3") ? "4" : "2", "paytime", now()));
        Map<String, String> c = s.find("usercoupons", "couponid", o.get("couponid"));
        if (c != null) c.putAll(fields("state", "2", "orderno", o.get("orderno")));
    }

    /** Gives back the places of an activity order that is cancelled or refunded. */
    void release(Map<String, String> o) {
        Map<String, String> a = o.get("ordertype").equals("2") ? s.find("activities", "keyid", o.get("regid")) : null;
        if (a != null) inc(a, "partnum", -(int) num(o.get("ordernum")));
    }

    /** State 1 unpaid, 2 paid, 3 under way (on the visit/activity day), 4 to review (day passed), 5 done, 6 refunding, 7 refunded. */
    String state(Map<String, String> o) {
        String st = o.get("state");
        if (st.equals("2") || st.equals("3")) {
            Map<String, String> a = s.find("activities", "keyid", o.get("ordertype").equals("2") ? o.get("regid") : null);
            LocalDate day = date(o.get("ordertype").equals("1") ? o.get("res_date") : g(a, "starttime"));
            if (day != null) o.put("state", st = day.isBefore(LocalDate.now()) ? "4" : day.equals(LocalDate.now()) ? "3" : st);
        }
        return st;
    }

    String label(Map<String, String> o) {
        return (o.get("ordertype").equals("2") ? "待付款 报名中 进行中 待评价 已完成 退款中 已退款"
                : "待付款 待确认 待就诊 待评价 已完成 退款中 已退款")
                .split(" ")[Integer.parseInt(state(o)) - 1];
    }

    /** Order list item of the appointment, activity and institution orders; a cancelled order is labelled 已取消 there. */
    Map<String, Object> orderItem(Map<String, String> o) {
        String st = state(o), shown = "1".equals(o.get("canceled")) ? "已取消" : label(o);
        Map<String, String> i = ins(o.get("insid")), d = o.get("ordertype").equals("1") ? doc(o.get("regid")) : null,
                a = o.get("ordertype").equals("2") ? s.find("activities", "keyid", o.get("regid")) : null;
        return with(copy(o, "orderno", "regid", "ordertype", "payamountnum=ordermoney", "realityamountnum=realityamount",
                "disamount=couponmoney", "orderdate=createtime", "ordernum"), "insname", i.get("name"), "datasrc",
                        d != null ? d.get("avatar") : a != null ? a.get("coverimg") : i.get("cover"),
                "dataname", d != null ? docName(d, o, false) : a != null ? a.get("communityname") : i.get("name") + "优惠买单",
                "statusstr", shown, "orderstatus", shown, "inorderstatus", st.equals("7") ? "6" : st, "isrefunddelete",
                        st.equals("7") ? "1" : "0",
                "orderstatusnum", st.equals("1") ? "1" : st.equals("4") ? "3" : "4", "activelimitnum",
                        a != null ? a.get("activelimitnum") : "0");
    }

    /** Appointment "dataname": time is the slot alone in the detail (shown after date), date and slot in lists. */
    Map<String, Object> docName(Map<String, String> d, Map<String, String> o, boolean detail) {
        String when = o.get("res_date") + " " + o.get("res_time");
        return with(copy(d, "docname=name", "jobtitle"), "departname", deptName(d), "date", o.get("res_date"), "time",
                detail ? o.get("res_time") : when, "curetime", when);
    }

    Map<String, Object> detail(Map<String, String> o) {
        String st = state(o), ot = o.get("ordertype");
        Map<String, String> i = ins(o.get("insid"));
        Map<String, Object> base = copy(o, "orderno", "orderdate=createtime", "ordernum");
        base.putAll(copy(i, "insname=name", "inshone=tel", "datasrc=cover"));
        base.put("dataname", i.get("name") + "优惠买单");
        Map<String, Object> att = copy(o, "payamount=ordermoney", "realityamount", "couponmoney", "payfortime=paytime",
                "confirmtime=paytime",
                "res_describeinfo=res_describe", "remarks=refundremark");
        att.putAll(m("statusstr", label(o), "insid", i.get("institutionid"), "refundifo", st.matches("[67]") ? m("refundremark",
                o.get("refundremark"),
                "refundprocess", Arrays.asList(m("statusstr", "提交申请", "time", o.get("refundtime"), "status", "1"),
                        m("statusstr", "退款审核中", "time", o.get("refundtime"), "status", "1"),
                        m("statusstr", "退款成功", "time", g(o, "refunddone"), "status", st.equals("7") ? "1" : "0"))) : null));
        if (ot.equals("1")) {
            Map<String, String> d = doc(o.get("regid"));
            base.putAll(m("datasrc", d.get("avatar"), "dataname", docName(d, o, true)));
            att.putAll(m("doc", m("score", avg("regid", d.get("doctorid"), "score", d.get("score")), "goodat", d.get("goodat")),
                    "ins", copy(i, "detailaddr=addr", "phone=tel", "addrlatitude=lat", "addrlongitude=lon"),
                    "contactname", g(s.find("contacts", "contactbasicsid", o.get("contactid")), "nickname")));
        } else if (ot.equals("2")) {
            Map<String, String> a = s.find("activities", "keyid", o.get("regid"));
            base.putAll(copy(a, "datasrc=coverimg", "dataname=communityname"));
            att.putAll(copy(a, "acadressdetial=addr", "price=cost", "activelimitnum", "starttime", "aclat=lat", "aclon=lon"));
            att.put("acremarks", remarks(a, null));
        }
        return m("basedata", base, "attdata", att);
    }

    Map<String, Object> coupon(String type) {
        String uid = p("userid"), status = p("status");
        List<Map<String, String>> mine = s.where("usercoupons", "userid", uid);
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "0": // status 1 usable (for ordermoney when given), 2 used, 3 expired, 4 not usable (for ordermoney)
                for (Map<String, String> c : mine) {
                    String cs = cstate(c);
                    boolean usable = cs.equals("1") && (p("ordermoney").isEmpty() || fits(c, num(p("ordermoney"))));
                    if (status.equals("1") ? usable : status.equals("2") ? cs.equals("2") : status.equals("3") ? cs.equals("4")
                            : !status.equals("4") || !usable && !cs.equals("2")) {
                        Map<String, Object> r = copy(c, "couponid", "amount", "islimitnum", "limitamount", "createreason",
                                "createtime", "expiredtime");
                        r.put("isusednum", cs);
                        out.add(r);
                    }
                }
                return ok(page(out));
            case "1": // coupons to exchange for coins: userid; optype "1" + couponid exchanges one
                Map<String, String> u = user(uid), t = s.find("coupons", "couponid", p("couponid"));
                if (u == null) return fail("请先登录");
                if (p("optype").equals("1")) return exchange(u, t);
                for (Map<String, String> r : s.rows("coupons")) {
                    Map<String, Object> item = copy(r, "couponid", "titlemsg", "afteramount=amount", "amount", "islimitnum", "limitamount",
                            "canexchangenum", "exchangenum", "howamount");
                    item.put("isexchange", exchangeState(uid, r));
                    out.add(item);
                }
                return ok(page(out));
            case "2":
            case "3": {
                Map<String, String> o = s.find("orders", "orderno", p("orderid"));
                if (type.equals("3") && o == null) return fail("订单不存在");
                int[] n = new int[5];
                for (Map<String, String> c : mine) n[type.equals("2") || !cstate(c).equals("1") ? Integer.parseInt(cstate(c)) : fits(c,
                        num(o.get("ordermoney"))) ? 0 : 3]++;
                return ok(type.equals("2") ? m("usenum", "" + n[1], "nocanusenum", "" + n[2], "expirednum", "" + n[4])
                        : m("canuse", "" + n[0], "cannot", "" + (n[3] + n[4])));
            }
        }
        return null;
    }

    /** "0" can be exchanged, "1" already received by this user, "2" none left. */
    String exchangeState(String uid, Map<String, String> t) {
        for (Map<String, String> c : s.where("usercoupons", "userid", uid)) if (t.get("couponid").equals(c.get("tplid"))) return "1";
        return num(t.get("exchangenum")) >= num(t.get("canexchangenum")) ? "2" : "0";
    }

    Map<String, Object> exchange(Map<String, String> u, Map<String, String> t) {
        String es = t == null ? "" : exchangeState(u.get("userid"), t);
        int cost = t == null ? 0 : (int) num(t.get("howamount"));
        String err = t == null ? "健康劵不存在" : es.equals("1") ? "您已领取过该健康劵" : es.equals("2") ? "该健康劵已领完"
                : num(u.get("coins")) < cost ? "健康币不足" : null;
        if (err != null) return st("false", err);
        inc(u, "coins", -cost);
        inc(t, "exchangenum", 1);
        s.add("usercoupons", "couponid", s.id(), "userid", u.get("userid"), "tplid", t.get("couponid"), "amount", t.get("amount"),
                "islimitnum", t.get("islimitnum"), "limitamount", t.get("limitamount"), "createreason", "健康币兑换", "createtime", now(),
                "expiredtime", LocalDate.now().plusDays((long) num(t.get("days"))).toString(), "state", "1", "orderno", "");
        s.add("coinlog", "keyid", s.id(), "userid", u.get("userid"), "amount", "-" + cost, "logtype", "2", "info",
                "兑换" + t.get("titlemsg"), "createtime", now());
        return st("true", "兑换成功");
    }

    /** Coupon state: "1" usable, "2" used, "4" expired. */
    static String cstate(Map<String, String> c) {
        LocalDate end = date(c.get("expiredtime"));
        return c.get("state").equals("1") && end != null && end.isBefore(LocalDate.now()) ? "4" : c.get("state");
    }

    static boolean fits(Map<String, String> c, double money) {
        return c.get("islimitnum").equals("1") || num(c.get("limitamount")) <= money;
    }

    Map<String, Object> currency(String type) {
        Map<String, String> u = user(p("userid"));
        if (u == null) return fail("请先登录");
        String today = LocalDate.now().toString();
        switch (type) {
            case "0": return ok(m("nowamount", u.get("coins"), "sign", today.equals(u.get("lastsign")) ? "1" : "0"));
            case "1": // daily sign-in, once a day, 5 coins
                if (today.equals(u.get("lastsign"))) return ok(m("status", "0", "info", "今天已经签到过了", "amount", "0"));
                u.put("lastsign", today);
                inc(u, "coins", 5);
                s.add("coinlog", "keyid", s.id(), "userid", u.get("userid"), "amount", "+5", "logtype", "1", "info", "每日签到",
                        "createtime", now());
                return ok(m("status", "1", "info", "签到成功，获得5健康币", "amount", "5"));
            case "2":
                List<Object> out = new ArrayList<>();
                for (Map<String, String> l : reversed(s.where("coinlog", "userid", u.get("userid"))))
                    out.add(copy(l, "keyid", "amount", "logtype", "info", "createtime"));
                return ok(page(out));
        }
        return null;
    }

    /** Banners of a place (optype "1" home, "2" information; absent = all): optype 0 institution, 1 doctor, 2 article, 3 activity. */
    Map<String, Object> banner() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> b : s.rows("banners"))
            if (p("optype").isEmpty() || p("optype").equals(b.get("place"))) out.add(copy(b, "optype", "url", "linkid"));
        return ok(out);
    }

    Map<String, Object> rongLog() {
        s.add("messages", "srcid", p("srcid"), "desid", p("desid"), "msgtype", p("msgtype"), "msg", p("msg"), "msgid", p("msgid"),
                "time", now());
        return ok("已记录");
    }

    Map<String, Object> insItem(Map<String, String> i) {
        return with(copy(i, "institutionid", "name", "cover", "level", "ordertimes", "status", "addr"), "distance", dist(i), "score",
                avg("insid", i.get("institutionid"), "score", i.get("score")),
                "commenttimes", String.valueOf(s.where("evaluations", "insid", i.get("institutionid")).size()));
    }

    Map<String, Object> docItem(Map<String, String> d) {
        return with(copy(d, "doctorid", "departmentid=departid", "avatar", "name", "jobtitle", "goodat", "ordertimes", "status",
                "level", "insid"), "department", deptName(d), "score", avg("regid", d.get("doctorid"), "score", d.get("score")),
                "insname", ins(d.get("insid")).get("name"));
    }

    Map<String, Object> artItem(Map<String, String> a) {
        int n = 0;
        for (Map<String, String> c : s.where("comments", "targetid",
                a.get("keyid"))) n += c.get("kind").equals("art") && c.get("parentid").isEmpty() ? 1 : 0;
        return with(copy(a, "keyid", "articleimg", "title", "visitnum", "createtime", "categoryid=category"), "insname", insName(a),
                "commentcount", String.valueOf(n));
    }

    Map<String, Object> actItem(Map<String, String> a) {
        return with(copy(a, "keyid", "activelimitnum", "coverimg", "communityname", "partnum", "starttime", "cost"),
                "categorytypename", g(s.find("actcats", "item_id", a.get("category")), "name"), "insname", g(ins(a.get("insid")), "name"),
                "status", actStatus(a));
    }

    static String actStatus(Map<String, String> a) {
        LocalDate today = LocalDate.now();
        int limit = (int) num(a.get("activelimitnum"));
        if (today.isBefore(date(a.get("signstart")))) return "敬请期待";
        if (today.isAfter(date(a.get("signend")))) return "报名结束";
        return limit > 0 && num(a.get("partnum")) >= limit ? "已满员" : "立即报名";
    }

    static Object remarks(Map<String, String> a, Object dflt) {
        JsonElement e = json(a.get("remarks"));
        return e.isJsonObject() ? e : dflt;
    }

    Map<String, String> user(String id) {
        return s.find("users", "userid", id);
    }

    Map<String, String> ins(String id) {
        return s.find("institutions", "institutionid", id);
    }

    Map<String, String> doc(String id) {
        return s.find("doctors", "doctorid", id);
    }

    /** Author institution of an article; null (sent as JSON null) for a personal one. */
    String insName(Map<String, String> a) {
        Map<String, String> i = ins(a.get("insid"));
        return i == null ? null : i.get("name");
    }

    String name(String uid) {
        return g(user(uid), "nickname");
    }

    String photo(String uid) {
        return g(user(uid), "photo");
    }

    String deptName(Map<String, String> d) {
        return g(s.find("departments", "item_id", d.get("departid")), "name");
    }

    /** A doctor matches a department filter "" (all), its own department, or that department's parent. */
    boolean inDept(Map<String, String> d, String dept) {
        return dept.isEmpty() || dept.equals(d.get("departid")) || dept.equals(g(s.find("departments", "item_id", d.get("departid")),
                "parent"));
    }

    boolean inRegion(Map<String, String> i) {
        String r = p("region");
        return r.isEmpty() || r.contains(i.get("city")) || i.get("city").contains(r);
    }

    /** Average of an evaluation field over a doctor's (regid) or institution's (insid) evaluations; dflt while there are none. */
    String avg(String key, String id, String field, String dflt) {
        List<Map<String, String>> es = s.where("evaluations", key, id);
        double sum = 0;
        for (Map<String, String> e : es) sum += num(e.get(field));
        return es.isEmpty() ? dflt : BigDecimal.valueOf(sum / es.size()).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** Metres from the request's lat/lon to the institution, "0" without a position. */
    String dist(Map<String, String> i) {
        double la = num(p("lat")), lo = num(p("lon"));
        if (la == 0 && lo == 0) return "0";
        double p1 = Math.toRadians(la), p2 = Math.toRadians(num(i.get("lat"))), dl = Math.toRadians(num(i.get("lon")) - lo);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
    }

    /** Sorts items by a numeric key, "-key" = descending. */
    static void sort(List<Map<String, Object>> items, String key) {
        int sign = key.startsWith("-") ? -1 : 1;
        String k = key.replace("-", "");
        items.sort((a, b) -> sign * Double.compare(num((String) a.get(k)), num((String) b.get(k))));
    }

    static boolean has(String kw, Map<String, String> r, String... keys) {
        for (String k : keys) if (g(r, k).contains(kw)) return true;
        return false;
    }

    List<Map<String, String>> newest(String table) {
        List<Map<String, String>> all = new ArrayList<>(s.rows(table));
        all.sort((a, b) -> b.get("createtime").compareTo(a.get("createtime")));
        return all;
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        Collections.reverse(out);
        return out;
    }

    static void inc(Map<String, String> r, String k, int by) {
        r.put(k, String.valueOf(Math.max(0, (int) num(r.get(k)) + by)));
    }

    /** {total, list} of the request's page (page from 1, pagesize default 10). */
    Map<String, Object> page(List<?> items) {
        int size = (int) num(p("pagesize")), p = Math.max(1, (int) num(p("page")));
        if (size <= 0) size = 10;
        int from = Math.min(items.size(), (p - 1) * size), to = Math.min(items.size(), from + size);
        return m("total", String.valueOf(items.size()), "list", new ArrayList<Object>(items.subList(from, to)));
    }

    /** Copies row values: "key" keeps the name, "out=key" renames; a missing value becomes "". */
    static Map<String, Object> copy(Map<String, String> r, String... specs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String spec : specs) out.put(spec.replaceAll("=.*", ""), g(r, spec.replaceAll(".*=", "")));
        return out;
    }

    /** Adds key-value pairs to a map and returns it. */
    static Map<String, Object> with(Map<String, Object> r, Object... kv) {
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static Map<String, String> fields(String... kv) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put(kv[i], kv[i + 1]);
        return out;
    }

    static Map<String, Object> ok(Object message) {
        return m("Result", "true", "Message", message);
    }

    static Map<String, Object> fail(String message) {
        return m("Result", "false", "Message", message);
    }

    static Map<String, Object> st(String status, String info) {
        return ok(m("status", status, "info", info));
    }

    String p(String k) {
        return g(q, k);
    }

    static String g(Map<String, String> r, String k) {
        String v = r == null ? null : r.get(k);
        return v == null ? "" : v;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return BigDecimal.valueOf(Math.max(0, d)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<String> split(String v) {
        List<String> out = new ArrayList<>();
        for (String p : (v == null ? "" : v).split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static JsonElement json(String v) {
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
