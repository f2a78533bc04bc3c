// Stand-in for the shop back end's work: catalogue, accounts, favourites, carts, addresses, orders.
package shopserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The data the shop keeps (read from shop-data.tsv) and what each endpoint does with it. Answers are
 * maps and lists that ShopServer writes as JSON; null means no such endpoint.
 */
class Shop {
    static final String IMAGES = "http://static.shop.example/images/goods/";
    static final int PAGE = 10, ORDER_PAGE = 5, FLOORS = 8, FLOOR_GOODS = 4;
    /** Postage is free from this goods total on, else the flat rate, the far rate outside the home province. */
    static final BigDecimal FREE_POST = new BigDecimal("200"), POSTAGE = new BigDecimal("10"), FAR_POSTAGE = new BigDecimal("20");
    /** City codes of the province the goods ship from (Guangdong). */
    static final String HOME = "44";
    /** Payment fee rate (FactoragePrice). */
    static final BigDecimal FEE = new BigDecimal("0.006");
    static final String[] STATES = {"", "待付款", "已付款", "待收货", "已收货", "已取消"};

    static class Category { int id, pid; String name; }
    static class Brand { int id; String name, letter; }
    static class Goods { int id, cat, brand, sales; String name, type, description; List<Model> models = new ArrayList<>(); }
    static class Model { int id; Goods goods; String name; List<Spec> specs = new ArrayList<>(); }
    static class Spec {
        int id, vendor, packageNum, minOrder, delivery; Model model;
        String name, marketPrice, unit, warranty; BigDecimal price, weight, length, width, height;
    }
    static class User { int id; String mobile, pass, name; }
    static class Address { String id, name, mobile, region, street, city; boolean def; int mid; }
    static class Order { String id, name, time, stateid; int mid; BigDecimal total, postage, amount; }

    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Brand> brands = new LinkedHashMap<>();
    final Map<Integer, String> vendors = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Model> models = new LinkedHashMap<>();
    final Map<Integer, Spec> specs = new LinkedHashMap<>();

    final List<User> users = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Integer, Map<Integer, Integer>> carts = new LinkedHashMap<>(); // user -> spec -> count
    final Map<Integer, LinkedHashSet<Integer>> favourites = new LinkedHashMap<>(); // user -> goods
    final Map<String, String> smsCodes = new LinkedHashMap<>(); // mobile -> code sent
    final Map<String, String> resetKeys = new LinkedHashMap<>(); // mobile -> reset key
    final Random random = new Random();
    int nextUser = 1, nextAddress = 1, nextOrder = 100001;

    Shop(Path dataFile) {
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("shop data not readable: " + dataFile, e);
        }
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "category": {
                    Category c = new Category();
                    c.id = num(f[1]); c.pid = num(f[2]); c.name = f[3];
                    categories.put(c.id, c);
                    break;
                }
                case "brand": {
                    Brand b = new Brand();
                    b.id = num(f[1]); b.name = f[2]; b.letter = f[3];
                    brands.put(b.id, b);
                    break;
                }
                case "vendor":
                    vendors.put(num(f[1]), f[2]);
                    break;
                case "goods": {
                    Goods g = new Goods();
                    g.id = num(f[1]); g.cat = num(f[2]); g.brand = num(f[3]); g.name = f[4];
                    g.type = f[5]; g.sales = num(f[6]); g.description = f[7];
                    goods.put(g.id, g);
                    break;
                }
                case "model": {
                    Model m = new Model();
                    m.id = num(f[1]); m.goods = goods.get(num(f[2])); m.name = f[3];
                    m.goods.models.add(m);
                    models.put(m.id, m);
                    break;
                }
                case "spec": {
                    Spec s = new Spec();
                    s.id = num(f[1]); s.model = models.get(num(f[2])); s.vendor = num(f[3]); s.name = f[4];
                    s.price = new BigDecimal(f[5]); s.marketPrice = f[6].isEmpty() ? null : f[6]; s.unit = f[7];
                    s.packageNum = num(f[8]); s.minOrder = num(f[9]); s.delivery = num(f[10]); s.warranty = f[11];
                    s.weight = new BigDecimal(f[12]); s.length = new BigDecimal(f[13]);
                    s.width = new BigDecimal(f[14]); s.height = new BigDecimal(f[15]);
                    s.model.specs.add(s);
                    specs.put(s.id, s);
                    break;
                }
                case "user": {
                    User u = new User();
                    u.id = num(f[1]); u.mobile = f[2]; u.pass = f[3]; u.name = f[4];
                    users.add(u);
                    nextUser = Math.max(nextUser, u.id + 1);
                    break;
                }
                case "address": {
                    Address a = new Address();
                    a.id = f[1]; a.mid = num(f[2]); a.name = f[3]; a.mobile = f[4]; a.region = f[5]; a.street = f[6];
                    a.city = f[7]; a.def = "1".equals(f[8]);
                    addresses.add(a);
                    nextAddress = Math.max(nextAddress, num(a.id) + 1);
                    break;
                }
                case "order": {
                    Map<Integer, Integer> orderLines = new LinkedHashMap<>();
                    for (String item : f[5].split(",")) {
                        String[] sc = item.split(":");
                        orderLines.put(num(sc[0]), num(sc[1]));
                    }
                    Order o = newOrder(f[1], num(f[2]), orderLines, "");
                    o.stateid = f[3]; o.time = f[4];
                    nextOrder = Math.max(nextOrder, num(o.id) + 1);
                    break;
                }
                default:
                    throw new IllegalStateException("unknown record: " + line);
            }
        }
    }

    /** Answers a request: path plus its query and form fields. */
    Object answer(String path, Map<String, String> p) {
        if (path.isEmpty() || "/".equals(path)) {
            String a = p.getOrDefault("a", "");
            switch (a) {
                case "SmsJoin": return smsJoin(p);
                case "Join": return join(p);
                case "login": return login(p);
                case "ForgetPasswordByMobile": return forget(p);
                case "onForgetPasswordByMobile": return resetPassword(p);
                case "IndexFloors": return floors();
                case "goods_list": return goodsList(p);
                case "Buy": return buy(p);
                case "Cart": return cart(p);
                case "CartDel": return cartDel(p);
                case "Attention": return attention(p);
                case "AttentionAdd": return attentionAdd(p);
                case "AttentionDelete": return attentionDelete(p);
                case "AttentionDeleteAll": return attentionDeleteAll(p);
                case "ReceiverList": return receiverList(p);
                case "ReceiversAdd": return receiversAdd(p);
                case "ReceiversDelete": return receiversDelete(p);
                case "ReceiverDefault": return receiverDefault(p);
                case "GetPostage": return postage(p);
                case "Submit": return submit(p);
                case "OrderList": return orderList(p);
                case "FactoragePrice": return factoragePrice(p);
                default: return null;
            }
        }
        // service paths; the last segment of the others is an id
        if ("/brand/shop/shortlist".equals(path)) return brandList(p);
        if ("/goods/shop/spec/list".equals(path)) return specList(p, false);
        if ("/goods/market/spec/list".equals(path)) return specList(p, true);
        String head = path.substring(0, path.lastIndexOf('/'));
        int id = num(path.substring(path.lastIndexOf('/') + 1));
        if ("/category/shop/list/id".equals(head) || "/category/shop/child".equals(head)) return categoryChildren(id);
        if ("/goods/id".equals(head)) return goodsDetail(id);
        if ("/goods/spec/id".equals(head)) return specDetail(id);
        return null;
    }

    // ---------------------------------------------------------------- accounts

    Object smsJoin(Map<String, String> p) {
        String mobile = f(p, "mobile");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return ok("验证码已发送", code);
    }

    Object join(Map<String, String> p) {
        String mobile = f(p, "user"), pass = f(p, "pass");
        if (userByMobile(mobile) != null) return fail("该手机号已注册");
        if (f(p, "smsauth").isEmpty() || !f(p, "smsauth").equals(smsCodes.get(mobile))) return fail("验证码不正确");
        smsCodes.remove(mobile);
        User u = new User();
        u.id = nextUser++; u.mobile = mobile; u.pass = pass; u.name = "";
        users.add(u);
        return ok("注册成功", m());
    }

    Object login(Map<String, String> p) {
        String mobile = f(p, "user"), pass = f(p, "pass");
        User u = userByMobile(mobile);
        if (u == null || !u.pass.equals(pass)) return fail("用户名或密码错误");
        return ok("登录成功", m("user", user(u)));
    }

    Object forget(Map<String, String> p) {
        String mobile = f(p, "mobile");
        if (userByMobile(mobile) == null) return fail("该手机号未注册");
        String key = UUID.randomUUID().toString();
        resetKeys.put(mobile, key);
        return ok("ok", key);
    }

    Object resetPassword(Map<String, String> p) {
        String mobile = f(p, "mobile"), pass = f(p, "pass");
        User u = userByMobile(mobile);
        if (u == null) return fail("该手机号未注册");
        if (f(p, "key").isEmpty() || !f(p, "key").equals(resetKeys.get(mobile))) return fail("重置码无效，请重新获取");
        if (pass.length() < 6 || pass.length() > 16) return fail("密码应为6~16位");
        resetKeys.remove(mobile);
        u.pass = pass;
        return ok("密码修改成功", m());
    }

    Map<String, Object> user(User u) {
        return m("id", u.id, "username", u.mobile, "name", u.name);
    }

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** The user named by the mid field, or null. */
    User member(Map<String, String> p) {
        for (User u : users) if (String.valueOf(u.id).equals(f(p, "mid"))) return u;
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    /** Home floors: top categories with their best-selling goods. */
    Object floors() {
        List<Object> floors = new ArrayList<>();
        for (Category c : categories.values()) {
            if (c.pid != 0 || floors.size() == FLOORS) continue;
            List<Goods> list = new ArrayList<>();
            for (Goods g : goods.values()) if (inCategory(g, c.id)) list.add(g);
            list.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            List<Object> items = new ArrayList<>();
            for (Goods g : list.subList(0, Math.min(FLOOR_GOODS, list.size()))) {
                items.add(m("id", "" + g.id, "caption", g.name, "price", money(priceMin(g)), "pic", image(g)));
            }
            if (!items.isEmpty()) floors.add(m("id", "" + c.id, "name", c.name, "goodsList", items));
        }
        return ok("ok", floors);
    }

    Object categoryChildren(int pid) {
        List<Object> list = new ArrayList<>();
        for (Category c : categories.values()) if (c.pid == pid) list.add(category(c));
        return m("code", list.size(), "msg", list.size(), "data", list);
    }

    Map<String, Object> category(Category c) {
        List<Object> children = new ArrayList<>();
        for (Category d : categories.values()) if (d.pid == c.id) children.add(category(d));
        return m("id", c.id, "name", c.name, "categoryList", children);
    }

    Object brandList(Map<String, String> p) {
        String name = f(p, "name").toLowerCase();
        List<Brand> list = new ArrayList<>();
        for (Brand b : brands.values()) if (b.name.toLowerCase().contains(name)) list.add(b);
        // by letter, "#" last
        list.sort(Comparator.comparing((Brand b) -> "#".equals(b.letter) ? "~" : b.letter));
        List<Object> data = new ArrayList<>();
        for (Brand b : list) data.add(m("brand_id", b.id, "name", b.name, "sortLetters", b.letter));
        return m("code", data.size(), "msg", data.size(), "data", data);
    }

    /** GoodsActivity's list: cate_id, brand_id (0 = any), order 1 default 2 sales 3 price 4 filter, direction 1 / -1. */
    Object goodsList(Map<String, String> p) {
        int cate = num(f(p, "cate_id")), brand = num(f(p, "brand_id")), order = num(f(p, "order"));
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if ((cate == 0 || inCategory(g, cate)) && (brand == 0 || g.brand == brand)) list.add(g);
        }
        Comparator<Goods> by = order == 2 ? Comparator.comparingInt((Goods g) -> g.sales)
                : order == 3 ? Comparator.comparing(this::priceMin) : Comparator.comparingInt((Goods g) -> g.id);
        list.sort(order != 1 && "-1".equals(f(p, "direction")) ? by.reversed() : by);
        int page = Math.max(1, num(f(p, "page")));
        List<Object> items = new ArrayList<>();
        for (Goods g : page(list, page, PAGE)) {
            items.add(m("goods_id", g.id, "goods_name", g.name, "goods_price", priceMin(g)));
        }
        return ok("ok", m("goods_list", m("goods", items, "more_page", list.size() > page * PAGE ? 1 : 0)));
    }

    /**
     * Search (shop) or market list: one entry per goods, its cheapest offer (market offers only for
     * the market). Filters brandId, categoryId, goodsName / keyWord, priceMin, priceMax; orderBy /
     * orderType salesAsc, salesDesc, priceAsc, priceDesc; page. code = total count, msg = page size.
     */
    Object specList(Map<String, String> p, boolean market) {
        int brand = num(f(p, "brandId")), cate = num(f(p, "categoryId"));
        String key = f(p, market ? "keyWord" : "goodsName").toLowerCase();
        BigDecimal min = decimal(f(p, "priceMin")), max = decimal(f(p, "priceMax"));
        List<Spec> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            Spec best = null;
            for (Model md : g.models) {
                for (Spec s : md.specs) {
                    if ((!market || s.marketPrice != null) && (best == null || s.price.compareTo(best.price) < 0)) best = s;
                }
            }
            if (best == null || brand != 0 && g.brand != brand || cate != 0 && !inCategory(g, cate)) continue;
            if (min != null && best.price.compareTo(min) < 0 || max != null && best.price.compareTo(max) > 0) continue;
            if (!key.isEmpty() && !matches(g, key)) continue;
            list.add(best);
        }
        String order = f(p, market ? "orderType" : "orderBy");
        Comparator<Spec> by = order.startsWith("sales") ? Comparator.comparingInt((Spec s) -> s.model.goods.sales)
                : order.startsWith("price") ? Comparator.comparing((Spec s) -> s.price) : Comparator.comparingInt((Spec s) -> s.model.goods.id);
        list.sort(order.endsWith("Desc") ? by.reversed() : by);
        List<Object> items = new ArrayList<>();
        for (Spec s : page(list, Math.max(1, num(f(p, "page"))), PAGE)) {
            items.add(m("marketPrice", s.marketPrice, "model", m("goods", goodsSummary(s.model.goods))));
        }
        return m("code", list.size(), "msg", list.isEmpty() ? 0 : PAGE, "data", items);
    }

    boolean matches(Goods g, String key) {
        if (g.name.toLowerCase().contains(key) || brands.get(g.brand).name.toLowerCase().contains(key)) return true;
        for (Model md : g.models) if (md.name.toLowerCase().contains(key)) return true;
        return false;
    }

    Object goodsDetail(int id) {
        Goods g = goods.get(id);
        if (g == null) return m("code", -1, "msg", "商品不存在", "data", null);
        Map<String, Object> d = goodsSummary(g);
        d.put("description", "<p>" + g.description + "</p>");
        d.put("brand", m("name", brands.get(g.brand).name));
        d.put("category", m("name", categories.get(g.cat).name));
        List<Object> list = new ArrayList<>();
        for (Model md : g.models) {
            List<Object> offers = new ArrayList<>();
            for (Spec s : md.specs) offers.add(spec(s));
            list.add(m("name", md.name, "goodsSpecList", offers));
        }
        d.put("goodsModelList", list);
        return ok("ok", d);
    }

    Object specDetail(int id) {
        Spec s = specs.get(id);
        if (s == null) return m("code", -1, "msg", "规格不存在", "data", null);
        Map<String, Object> d = spec(s);
        d.put("model", m("name", s.model.name, "goods", goodsSummary(s.model.goods)));
        return ok("ok", d);
    }

    Map<String, Object> goodsSummary(Goods g) {
        return m("id", g.id, "name", g.name, "images", image(g), "priceMin", priceMin(g), "priceMax", priceMax(g),
                "type", m("value", g.type));
    }

    Map<String, Object> spec(Spec s) {
        return m("id", s.id, "name", s.name, "price", s.price, "marketPrice", s.marketPrice,
                "description", s.model.goods.description, "warranty", s.warranty, "minOrder", s.minOrder,
                "delivery", s.delivery, "packageNum", s.packageNum, "packageUnit", m("name", s.unit),
                "length", s.length, "width", s.width, "height", s.height, "weight", s.weight,
                "member", m("id", s.vendor, "name", vendors.get(s.vendor)));
    }

    boolean inCategory(Goods g, int cat) {
        for (Category c = categories.get(g.cat); c != null; c = categories.get(c.pid)) if (c.id == cat) return true;
        return false;
    }

    BigDecimal priceMin(Goods g) {
        BigDecimal min = null;
        for (Model md : g.models) for (Spec s : md.specs) if (min == null || s.price.compareTo(min) < 0) min = s.price;
        return min;
    }

    BigDecimal priceMax(Goods g) {
        BigDecimal max = null;
        for (Model md : g.models) for (Spec s : md.specs) if (max == null || s.price.compareTo(max) > 0) max = s.price;
        return max;
    }

    String image(Goods g) {
        return IMAGES + g.id + ".png";
    }

    // ---------------------------------------------------------------- favourites

    Object attention(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        List<Object> list = new ArrayList<>();
        for (int id : favourites(u)) {
            Goods g = goods.get(id);
            list.add(m("id", "" + g.id, "pid", "" + g.id, "product", g.name, "pic", image(g)));
        }
        return ok("ok", list);
    }

    Object attentionAdd(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        Goods g = goods.get(num(f(p, "pid")));
        if (g == null) return fail("商品不存在");
        if (!favourites(u).add(g.id)) return fail("已经收藏过了");
        return ok("收藏成功", m());
    }

    /** pid is the favourite's id, which is the goods id. */
    Object attentionDelete(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        if (!favourites(u).remove(num(f(p, "pid")))) return fail("收藏不存在");
        return ok("删除成功", m());
    }

    Object attentionDeleteAll(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        favourites(u).clear();
        return ok("已清空收藏", m());
    }

    LinkedHashSet<Integer> favourites(User u) {
        return favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- cart

    /** id = spec id, n = count to add. */
    Object buy(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        Spec s = specs.get(num(f(p, "id")));
        int n = num(f(p, "n"));
        if (s == null) return fail("商品不存在");
        if (n < 1) return fail("数量不正确");
        cart(u).merge(s.id, n, Integer::sum);
        return ok("商品已加入购物车", m());
    }

    /** The cart grouped by vendor; code 0 when empty. */
    Object cart(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        if (cart(u).isEmpty()) return fail("购物车是空的");
        Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> e : cart(u).entrySet()) {
            Spec s = specs.get(e.getKey());
            Goods g = s.model.goods;
            Map<String, Object> group = groups.computeIfAbsent(s.vendor,
                    v -> m("vid", "" + v, "vname", vendors.get(v), "product", new ArrayList<Object>()));
            list(group.get("product")).add(m("vid", "" + s.vendor, "vpaid", "" + s.id, "pname", g.name,
                    "vamodel", s.model.name + " " + s.name, "pic", image(g), "price", money(s.price), "count", "" + e.getValue()));
        }
        return ok("ok", new ArrayList<Object>(groups.values()));
    }

    /** ids = spec ids, comma separated. */
    Object cartDel(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        int removed = 0;
        for (String id : f(p, "ids").split(",")) if (cart(u).remove(num(id)) != null) removed++;
        if (removed == 0) return fail("购物车里没有这些商品");
        return ok("删除成功", m());
    }

    Map<Integer, Integer> cart(User u) {
        return carts.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- addresses

    Object receiverList(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        List<Object> list = new ArrayList<>();
        for (Address a : addresses(u)) list.add(address(a));
        return ok("ok", m("address", list));
    }

    Object receiversAdd(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        if (f(p, "name").isEmpty() || f(p, "mobile").isEmpty() || f(p, "address").isEmpty() || f(p, "procityarea").isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        Address a = new Address();
        a.id = "" + nextAddress++; a.mid = u.id; a.name = f(p, "name"); a.mobile = f(p, "mobile");
        a.region = f(p, "procityarea"); a.street = f(p, "address"); a.city = f(p, "city");
        List<Address> mine = addresses(u);
        a.def = mine.isEmpty() || "1".equals(f(p, "def"));
        if (a.def) for (Address b : mine) b.def = false;
        addresses.add(a);
        return ok("添加成功", m());
    }

    Object receiversDelete(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        for (Address a : addresses(u)) {
            if (a.id.equals(f(p, "id"))) {
                addresses.remove(a);
                List<Address> rest = addresses(u);
                if (a.def && !rest.isEmpty()) rest.get(0).def = true;
                return ok("删除成功", m());
            }
        }
        return fail("地址不存在");
    }

    Object receiverDefault(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        for (Address a : addresses(u)) if (a.def) return ok("ok", m("def", address(a)));
        return fail("没有默认收货地址");
    }

    List<Address> addresses(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) if (a.mid == u.id) list.add(a);
        return list;
    }

    Map<String, Object> address(Address a) {
        return m("id", a.id, "name", a.name, "mobile", a.mobile, "detailedaddress", a.region, "address", a.street,
                "city", a.city);
    }

    // ---------------------------------------------------------------- orders

    /** list = "specId,count|..."; posttotal and total (goods plus postage). */
    Object postage(Map<String, String> p) {
        if (f(p, "city").isEmpty()) return fail("请选择收货地址");
        Map<Integer, Integer> lines = lines(f(p, "list"), 0);
        if (lines == null) return fail("商品信息有误");
        BigDecimal total = total(lines), post = postage(total, f(p, "city"));
        return ok("ok", m("posttotal", money(post), "total", money(total.add(post))));
    }

    /** prods = "vendorId,specId,count|..."; makes an unpaid order and takes its lines out of the cart. */
    Object submit(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        Address to = null;
        for (Address a : addresses(u)) if (a.id.equals(f(p, "mrid"))) to = a;
        if (to == null) return fail("请选择收货地址");
        Map<Integer, Integer> lines = lines(f(p, "prods"), 1);
        if (lines == null) return fail("商品信息有误");
        Order o = newOrder("" + nextOrder++, u.id, lines, to.city);
        o.stateid = "1";
        o.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        cart(u).keySet().removeAll(lines.keySet());
        return ok("订单提交成功", m("orderid", o.id, "name", o.name, "amount", money(o.amount)));
    }

    /** pn = page, ostateid = state (none: all); newest first; count = number of pages. */
    Object orderList(Map<String, String> p) {
        User u = member(p);
        if (u == null) return fail("请先登录");
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.mid == u.id && (f(p, "ostateid").isEmpty() || o.stateid.equals(f(p, "ostateid")))) list.add(0, o);
        }
        List<Object> data = new ArrayList<>();
        for (Order o : page(list, Math.max(1, num(f(p, "pn"))), ORDER_PAGE)) {
            data.add(m("id", o.id, "name", o.name, "stateid", o.stateid, "state", STATES[num(o.stateid)], "time", o.time,
                    "total", money(o.total), "postage", money(o.postage), "amount", money(o.amount)));
        }
        return m("code", 1, "msg", "ok", "count", (list.size() + ORDER_PAGE - 1) / ORDER_PAGE, "data", data);
    }

    /** Amount to pay for an unpaid order, fee included. */
    Object factoragePrice(Map<String, String> p) {
        for (Order o : orders) {
            if (!o.id.equals(f(p, "id"))) continue;
            BigDecimal fee = o.amount.multiply(FEE).setScale(2, RoundingMode.HALF_UP);
            return ok("ok", m("id", o.id, "name", o.name, "amount", money(o.amount.add(fee))));
        }
        return fail("订单不存在");
    }

    /** city: the address's city code; "" (the data file's orders) ships at the home rate. */
    Order newOrder(String id, int mid, Map<Integer, Integer> lines, String city) {
        Order o = new Order();
        o.id = id; o.mid = mid;
        String first = specs.get(lines.keySet().iterator().next()).model.goods.name;
        o.name = lines.size() > 1 ? first + "等" + lines.size() + "件商品" : first;
        o.total = total(lines);
        o.postage = postage(o.total, city);
        o.amount = o.total.add(o.postage);
        orders.add(o);
        return o;
    }

    /** Parses "…,specId,count|…" (the spec id at index at); null if empty or a line is wrong. */
    Map<Integer, Integer> lines(String list, int at) {
        Map<Integer, Integer> lines = new LinkedHashMap<>();
        for (String item : list.split("\\|")) {
            String[] f = item.split(",");
            if (f.length != at + 2 || !specs.containsKey(num(f[at])) || num(f[at + 1]) < 1) return null;
            lines.merge(num(f[at]), num(f[at + 1]), Integer::sum);
        }
        return lines;
    }

    BigDecimal total(Map<Integer, Integer> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<Integer, Integer> e : lines.entrySet()) {
            total = total.add(specs.get(e.getKey()).price.multiply(new BigDecimal(e.getValue())));
        }
        return total;
    }

    BigDecimal postage(BigDecimal total, String city) {
        if (total.compareTo(FREE_POST) >= 0) return BigDecimal.ZERO;
        return city.isEmpty() || city.startsWith(HOME) ? POSTAGE : FAR_POSTAGE;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> ok(String msg, Object data) {
        return m("code", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return m("code", 0, "msg", msg, "data", m());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static String f(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The number in s, or 0. */
    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The decimal in s, or null. */
    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
