/*
 * Each builder setting is only recorded by name, so a later call to the same setter overwrites the
 * earlier one; build copies the map, so builder calls made after build do not change a config
 * already built.
 */
package com.cmic.gen.sdk.view;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the China Mobile one-key login SDK's auth page look. The page is not rebuilt: the builder
 * only keeps every value set, by setter name without "set" (several arguments as an Object[]).
 */
public class GenAuthThemeConfig {
    private final Map<String, Object> values;

    private GenAuthThemeConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** A value set on the builder, e.g. get("NavTextSize"); null when it was not set. */
    public Object get(String name) {
        return values.get(name);
    }

    public View getAuthContentView() {
        return (View) values.get("AuthContentView");
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object... args) {
            // One argument is stored as itself and several as an Object[] in call order, so
            // setLogBtn(300, 45) stores {300, 45} under "LogBtn" and get("LogBtn") must be cast to
            // Object[].
            values.put(name, args.length == 1 ? args[0] : args);
            return this;
        }

        public Builder setStatusBar(int color, boolean lightText) { return put("StatusBar", color, lightText); }
        public Builder setClauseLayoutResID(int layoutId, String returnId) { return put("ClauseLayoutResID", layoutId, returnId); }
        public Builder setNavTextSize(int size) { return put("NavTextSize", size); }
        public Builder setNavTextColor(int color) { return put("NavTextColor", color); }
        public Builder setNavColor(int color) { return put("NavColor", color); }
        public Builder setNumberSize(int size, boolean bold) { return put("NumberSize", size, bold); }
        public Builder setNumberColor(int color) { return put("NumberColor", color); }
        public Builder setNumFieldOffsetY_B(int offset) { return put("NumFieldOffsetY_B", offset); }
        public Builder setNumFieldOffsetY(int offset) { return put("NumFieldOffsetY", offset); }
        public Builder setLogBtnTextColor(int color) { return put("LogBtnTextColor", color); }
        public Builder setLogBtnImgPath(String path) { return put("LogBtnImgPath", path); }
        public Builder setLogBtnText(String text, int color, int size, boolean bold) { return put("LogBtnText", text, color, size, bold); }
        public Builder setLogBtnOffsetY(int offset) { return put("LogBtnOffsetY", offset); }
        public Builder setLogBtn(int width, int height) { return put("LogBtn", width, height); }
        public Builder setLogBtnMargin(int left, int right) { return put("LogBtnMargin", left, right); }
        public Builder setCheckTipText(String text) { return put("CheckTipText", text); }
        public Builder setGenBackPressedListener(GenBackPressedListener l) { return put("GenBackPressedListener", l); }
        public Builder setLogBtnClickListener(GenLoginClickListener l) { return put("LogBtnClickListener", l); }
        public Builder setGenCheckBoxListener(GenCheckBoxListener l) { return put("GenCheckBoxListener", l); }
        public Builder setGenCheckedChangeListener(GenCheckedChangeListener l) { return put("GenCheckedChangeListener", l); }
        public Builder setGenAuthLoginListener(GenAuthLoginListener l) { return put("GenAuthLoginListener", l); }
        public Builder setCheckedImgPath(String path) { return put("CheckedImgPath", path); }
        public Builder setUncheckedImgPath(String path) { return put("UncheckedImgPath", path); }
        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) { return put("CheckBoxImgPath", checked, unchecked, width, height); }
        public Builder setPrivacyState(boolean checked) { return put("PrivacyState", checked); }
        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                           String name3, String url3, String name4, String url4) {
            return put("PrivacyAlignment", text, name1, url1, name2, url2, name3, url3, name4, url4);
        }
        public Builder setPrivacyText(int size, int color, int linkColor, boolean center, boolean bold) { return put("PrivacyText", size, color, linkColor, center, bold); }
        public Builder setClauseColor(int color, int linkColor) { return put("ClauseColor", color, linkColor); }
        public Builder setPrivacyMargin(int left, int right) { return put("PrivacyMargin", left, right); }
        public Builder setPrivacyOffsetY(int offset) { return put("PrivacyOffsetY", offset); }
        public Builder setAppLanguageType(int type) { return put("AppLanguageType", type); }
        public Builder setBackButton(boolean show) { return put("BackButton", show); }
        public Builder setWebDomStorage(boolean on) { return put("WebDomStorage", on); }
        public Builder setPrivacyAnimation(String anim) { return put("PrivacyAnimation", anim); }
        public Builder setPrivacyBookSymbol(boolean on) { return put("PrivacyBookSymbol", on); }
        public Builder setAuthPageWindowMode(int width, int height) { return put("AuthPageWindowMode", width, height); }
        public Builder setThemeId(int themeId) { return put("ThemeId", themeId); }
        public Builder setAuthContentView(View view) { return put("AuthContentView", view); }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig(new HashMap<>(values));
        }
    }
}
