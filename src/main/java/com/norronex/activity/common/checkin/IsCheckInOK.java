/*
 * Decides whether a map point lies inside or on the edge of a polygon given as an ordered list of
 * vertices, in one static method with no shared state. It first checks for an exact vertex match,
 * then casts a horizontal ray from the point toward smaller longitude and counts how many edges it
 * crosses.
 */
package com.norronex.activity.common.checkin;

import java.util.List;

public class IsCheckInOK {

    //输出：true：在多边形内部或边界上；false：在多边形外部。
    public static boolean isPolygonContainsPoint(List<MapPoint> polygonPointList, MapPoint point) throws Exception {
        //如果为空，无法判断，返回false
        if (polygonPointList == null || polygonPointList.size() == 0 || point == null)
            return false;

        //(一)判断点是否在顶点上
        for (int i = 0; i < polygonPointList.size(); i++) {
            // Coordinates are compared with exact double equality, so a point that differs from a
            // vertex by any rounding amount is not caught here.
            if (point.getLongitude() == polygonPointList.get(i).getLongitude() &&
                    point.getLatitude() == polygonPointList.get(i).getLatitude())
                return true;//是顶点，表示点在多边形边界上，返回true
        }

        //(二)判断点是否在边线上或多边形内部
        int polygonPointCount = polygonPointList.size();   //多边形顶点个数
        int count = 0;
        for (int i = 0; i < polygonPointCount; i++) {
            MapPoint pointA = polygonPointList.get(i);
            // The modulo wraps the last vertex back to index 0, so the polygon is closed without
            // repeating the first point in the list.
            MapPoint pointB = polygonPointList.get((i + 1) % polygonPointCount); //i=polygonPointCount-1时，闭合
            // Edges of equal latitude are skipped, which also keeps the division below from
            // dividing by zero.
            if (pointA.getLatitude() == pointB.getLatitude()) //边是水平线，不参与后面判断
                continue;
            if (point.getLatitude() < Math.min(pointA.getLatitude(), pointB.getLatitude()))//水平线下面，忽略
                continue;
            if (point.getLatitude() > Math.max(pointA.getLatitude(), pointB.getLatitude()))//水平线上面，忽略
                continue;
            // Interpolates the edge's longitude at the point's latitude; for A=(lat 0, lon 0),
            // B=(lat 10, lon 10) and point lat 5, x = 5*10/10+0 = 5.
            double x = (point.getLatitude() - pointA.getLatitude()) *
                    (pointB.getLongitude() - pointA.getLongitude()) /
                    (pointB.getLatitude() - pointA.getLatitude()) +
                    pointA.getLongitude();
            if (x == point.getLongitude()) //点在多边形的边上
                return true;
            // Only crossings with a smaller longitude than the point are counted; with x=5 and
            // point lon 7 the count goes up by one.
            if (x < point.getLongitude()) //统计点所在水平射线和边的交点个数
                count++;
        }
        // An odd count of crossings on one side means inside; for example 1 is inside, and 0 or 2
        // is outside.
        if (count % 2 == 1) {
            return true;                       //单边交点为奇数，点在多边形之内
        } else
            return false;                        //单边交点为偶数，点在多边形之外
    }

}
