// Stand-in data for AMap's map web services (geocoding, POI search): a small table of Chinese cities and places.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    // city, latitude, longitude of its centre
    private static final String[][] CITIES = {
            {"成都市", "30.6590", "104.0660"}, {"北京市", "39.9042", "116.4074"}, {"上海市", "31.2304", "121.4737"},
            {"广州市", "23.1291", "113.2644"}, {"重庆市", "29.5630", "106.5516"}, {"西安市", "34.3416", "108.9398"},
            {"杭州市", "30.2741", "120.1551"}};
    // city, name, address, latitude, longitude
    private static final String[][] PLACES = {
            {"成都市", "天府广场", "四川省成都市青羊区人民南路一段86号", "30.6574", "104.0658"},
            {"成都市", "春熙路", "四川省成都市锦江区春熙路", "30.6555", "104.0807"},
            {"成都市", "宽窄巷子", "四川省成都市青羊区长顺上街127号", "30.6637", "104.0536"},
            {"成都市", "四川大学华西医院", "四川省成都市武侯区国学巷37号", "30.6420", "104.0640"},
            {"成都市", "成都东站", "四川省成都市成华区邛崃山路333号", "30.6293", "104.1412"},
            {"北京市", "天安门广场", "北京市东城区东长安街", "39.9031", "116.3976"},
            {"北京市", "北京协和医院", "北京市东城区帅府园1号", "39.9123", "116.4176"},
            {"北京市", "王府井", "北京市东城区王府井大街", "39.9147", "116.4108"},
            {"上海市", "人民广场", "上海市黄浦区人民大道", "31.2317", "121.4751"},
            {"上海市", "外滩", "上海市黄浦区中山东一路", "31.2400", "121.4900"},
            {"上海市", "瑞金医院", "上海市黄浦区瑞金二路197号", "31.2120", "121.4680"},
            {"广州市", "广州塔", "广东省广州市海珠区阅江西路222号", "23.1065", "113.3245"},
            {"广州市", "中山大学附属第一医院", "广东省广州市越秀区中山二路58号", "23.1295", "113.2880"},
            {"重庆市", "解放碑", "重庆市渝中区民族路", "29.5570", "106.5770"},
            {"西安市", "钟楼", "陕西省西安市碑林区东大街", "34.2610", "108.9470"},
            {"杭州市", "西湖", "浙江省杭州市西湖区龙井路1号", "30.2470", "120.1500"}};

    private static PoiItem item(String city, String name, String address, String lat, String lon) {
        return new PoiItem(name, address, new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon)), city);
    }

    private static String shortName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** The table's city named by text ("成都" or "成都市"), or null. */
    private static String city(String text) {
        for (String[] c : CITIES) {
            if (text != null && !text.isEmpty() && shortName(c[0]).equals(shortName(text))) {
                return c[0];
            }
        }
        return null;
    }

    /** Places whose name or address holds the keyword, in the given city when the table knows it. */
    public static List<PoiItem> search(String keyword, String cityText, int max) {
        String city = city(cityText);
        List<PoiItem> found = new ArrayList<>();
        for (String[] p : PLACES) {
            if (found.size() < max && (city == null || city.equals(p[0])) && (p[1] + p[2]).contains(keyword)) {
                found.add(item(p[0], p[1], p[2], p[3], p[4]));
            }
        }
        return found;
    }

    /** A place named in the text, else the centre of a city named in it, else null. */
    public static PoiItem locate(String text) {
        for (String[] p : PLACES) {
            if (text.contains(p[1])) {
                return item(p[0], p[1], p[2], p[3], p[4]);
            }
        }
        for (String[] c : CITIES) {
            if (text.contains(shortName(c[0]))) {
                return item(c[0], c[0], c[0], c[1], c[2]);
            }
        }
        return null;
    }
}
