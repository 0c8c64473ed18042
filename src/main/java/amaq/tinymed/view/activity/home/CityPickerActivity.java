/*
 * Lets the user pick a city from a fixed table of pinyin and name pairs, and returns the chosen
 * name to the caller. The full list and the search result list share one click handler, which puts
 * the tapped name in the result intent and finishes. The side letter bar jumps the full list to
 * the first city whose pinyin is not below the tapped letter. Each edit of the search box reruns
 * search, which refills the result list and decides which views are visible.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.custom.ActionBarLayout;
import amaq.tinymed.view.custom.SideLetterBar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * 选择城市：按拼音排列的城市列表，右侧字母索引，顶部搜索；选中后把城市名以 LOCANTION_CITY 返回
 */
public class CityPickerActivity extends BaseActivity {
    /**
     * Kept in ascending pinyin order, which the letter-bar jump depends on; row i of the full list
     * is CITIES[i] because names is filled in the same order.
     */
    private static final String[][] CITIES = {
            {"anqing", "安庆市"}, {"anshan", "鞍山市"}, {"anyang", "安阳市"}, {"baoding", "保定市"}, {"baotou", "包头市"},
            {"beihai", "北海市"}, {"beijing", "北京市"}, {"bengbu", "蚌埠市"}, {"changchun", "长春市"}, {"changsha", "长沙市"},
            {"changzhou", "常州市"}, {"chengdu", "成都市"}, {"chongqing", "重庆市"}, {"dalian", "大连市"}, {"datong", "大同市"},
            {"dongguan", "东莞市"}, {"eerduosi", "鄂尔多斯市"}, {"foshan", "佛山市"}, {"fuzhou", "福州市"}, {"guangzhou", "广州市"},
            {"guilin", "桂林市"}, {"guiyang", "贵阳市"}, {"haerbin", "哈尔滨市"}, {"haikou", "海口市"}, {"handan", "邯郸市"},
            {"hangzhou", "杭州市"}, {"hefei", "合肥市"}, {"huhehaote", "呼和浩特市"}, {"jilin", "吉林市"}, {"jinan", "济南市"},
            {"jinhua", "金华市"}, {"jiujiang", "九江市"}, {"kaifeng", "开封市"}, {"kunming", "昆明市"}, {"lanzhou", "兰州市"},
            {"lasa", "拉萨市"}, {"leshan", "乐山市"}, {"luoyang", "洛阳市"}, {"luzhou", "泸州市"}, {"mianyang", "绵阳市"},
            {"mudanjiang", "牡丹江市"}, {"nanchang", "南昌市"}, {"nanjing", "南京市"}, {"nanning", "南宁市"}, {"nantong", "南通市"},
            {"ningbo", "宁波市"}, {"qingdao", "青岛市"}, {"qinhuangdao", "秦皇岛市"}, {"quanzhou", "泉州市"}, {"rizhao", "日照市"},
            {"sanya", "三亚市"}, {"shanghai", "上海市"}, {"shantou", "汕头市"}, {"shenyang", "沈阳市"}, {"shenzhen", "深圳市"},
            {"shijiazhuang", "石家庄市"}, {"suzhou", "苏州市"}, {"taiyuan", "太原市"}, {"tangshan", "唐山市"}, {"tianjin", "天津市"},
            {"weifang", "潍坊市"}, {"wenzhou", "温州市"}, {"wuhan", "武汉市"}, {"wulumuqi", "乌鲁木齐市"}, {"wuxi", "无锡市"},
            {"xiamen", "厦门市"}, {"xian", "西安市"}, {"xining", "西宁市"}, {"xuzhou", "徐州市"}, {"yangzhou", "扬州市"},
            {"yantai", "烟台市"}, {"yibin", "宜宾市"}, {"yichang", "宜昌市"}, {"yinchuan", "银川市"}, {"zhengzhou", "郑州市"},
            {"zhuhai", "珠海市"}, {"zibo", "淄博市"}, {"zigong", "自贡市"}, {"zunyi", "遵义市"}};

    EditText searchBox;
    ImageView clearBtn;
    ListView mListView;
    TextView overlay;
    SideLetterBar mLetterBar;
    ListView mResultListView;
    LinearLayout emptyView;
    ActionBarLayout mActionBar;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> results = new ArrayList<>();
    ArrayAdapter<String> resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        ButterKnife.bind(this);
        for (String[] city : CITIES) names.add(city[1]);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, results);
        mResultListView.setAdapter(resultAdapter);
        AdapterView.OnItemClickListener pick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapters hold plain strings, so the tapped item is the Chinese city name
                // itself, for example 杭州市, sent under the extra key LOCANTION_CITY.
                intent.putExtra("LOCANTION_CITY", (String) parent.getItemAtPosition(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        mListView.setOnItemClickListener(pick);
        mResultListView.setOnItemClickListener(pick);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Walks past cities whose pinyin sorts before the lower-cased letter: for "C",
                // anqing through bengbu are smaller and changchun is not, so i stops at 8. A
                // letter longer than one character leaves i at 0, and the bound stops i at the
                // last city for a letter past every entry.
                int i = 0;
                while (letter.length() == 1 && i < CITIES.length - 1 && CITIES[i][0].compareTo(letter.toLowerCase()) < 0) i++;
                mListView.setSelection(i);
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming and lower-casing let typed pinyin match the lower-case table; Chinese
                // characters pass through unchanged.
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    /**
     * Rebuilds results from scratch on each call. A city matches when its name contains the key or
     * its pinyin starts with it: "su" matches 苏州市 through suzhou, and "州" matches every name
     * containing that character. An empty key matches nothing and restores the full list.
     */
    void search(String key) {
        results.clear();
        for (String[] city : CITIES) {
            if (!key.isEmpty() && (city[1].contains(key) || city[0].startsWith(key))) results.add(city[1]);
        }
        resultAdapter.notifyDataSetChanged();
        clearBtn.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
        // Any non-empty key hides the full list; the result list then shows only if something
        // matched, and otherwise the empty view takes its place.
        mListView.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
        mResultListView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(!key.isEmpty() && results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onClick() {
        searchBox.setText("");
    }
}
