package cn.fenritor.vip.ui.sykjfkynew.activity;

/**
 * 普通导航页（carAllowNavigationRoute 不为 "1" 时启动）：
 * 与 NaviNewActivity 接收相同的参数、返回相同的结果，直接沿用其导航流程
 */
public class SingleRouteCalculateActivity extends NaviNewActivity {
}
