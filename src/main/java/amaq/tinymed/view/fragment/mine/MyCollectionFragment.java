package amaq.tinymed.view.fragment.mine;

/**
 * 我的收藏
 */

public class MyCollectionFragment {
}
