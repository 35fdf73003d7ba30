/*
 * Decides whether a map point lies inside a polygon. It counts how many polygon edges a horizontal
 * line through the point crosses on its smaller-longitude side, and an odd count means inside. A
 * point that sits on a vertex or exactly on an edge counts as inside.
 */
package com.norronex.checkin;

import java.util.List;

public class IsCheckInOK {


    /**
     * 判断是否在多边形中
     * @param polygon 多边形顶点，首尾相连
     * @param point 目标点
     * @return true - 在多边形内， false - 在多边形外
     */
    public static boolean isPolygonContainsPoint(List<MapPoint> polygon, MapPoint point) throws Exception {
        // A null or empty polygon, or a null point, gives false.
        if (polygon == null || polygon.size() == 0 || point == null) return false;
        // 如果点在顶点上，返回true
        for (int i = 0; i < polygon.size(); i++) {
            if (point.getLongitude() == polygon.get(i).getLongitude() && point.getLatitude() == polygon.get(i).getLatitude()) return true;
        }

        int sinsc = 0; // 交点个数
        int length = polygon.size();
        for(int i = 0; i < length; i++) {
            MapPoint p1 = polygon.get(i);
            // The modulo joins the last vertex back to the first, so the caller does not need to
            // repeat the first point.
            MapPoint p2 = polygon.get((i + 1) % length);
            // Skipping edges of constant latitude also avoids dividing by zero in the formula
            // below.
            if(p1.getLatitude() == p2.getLatitude()) continue; //1.当前顶点和相邻顶点纬度是否相同， 相同就不产生交点
            if(point.getLatitude() < Math.min(p1.getLatitude(), p2.getLatitude())) continue; //2.目标点纬度小于当前边两个顶点的纬度，不产生交点
            if(point.getLatitude() > Math.max(p1.getLatitude(), p2.getLatitude())) continue; //3.目标点纬度大于当前边两个顶点的纬度，不产生交点

            // 计算目标点所在纬度线与当前边的交点经度
            double x = (point.getLatitude() -p1.getLatitude())*(p2.getLongitude()-p1.getLongitude())/(p2.getLatitude()-p1.getLatitude())+p1.getLongitude();
            //经度相同，在边上，返回true
            if(x == point.getLongitude()) return true;
            else if(x<point.getLongitude()) sinsc++;
        }
        //余2为0，交点个数为偶数，不在区域内
        return (sinsc%2) == 1;
    }


}
