package cn.fenritor.vip.ui.sykjfkynew.activity;

import com.amap.api.navi.AmapRouteActivity;

/**
 * 高德导航组件的路线/导航页，由 NaviNewActivity 交给 AmapNaviPage 启动
 */
public class CustomAmapRouteActivity extends AmapRouteActivity {
}
