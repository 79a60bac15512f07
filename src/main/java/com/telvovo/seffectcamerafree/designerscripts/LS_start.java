package com.telvovo.seffectcamerafree.designerscripts;

import java.util.HashMap;

public class LS_start{

public static void LS_general(HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// panel1 fills the whole screen
views.get("panel1").setLeft(0);
views.get("panel1").setWidth((int) (width * 1.0 - 0.0));
views.get("panel1").setTop(0);
views.get("panel1").setHeight((int) (height * 1.0 - 0.0));
// listview2 takes the left 20% of the width, from 10% of the height down to the bottom
views.get("listview2").setLeft(0);
views.get("listview2").setWidth((int) (0.2 * width - 0.0));
views.get("listview2").setTop((int) (0.1 * height));
// Height subtracts the 10% top offset so the bottom edge meets the screen bottom; for height 800,
// top is 80 and height 720.
views.get("listview2").setHeight((int) (height * 1.0 - 0.1 * height));
}
}
