/*
 * Declares four callbacks for an implementer; only the last carries data: a latitude, a longitude
 * and a date-time string.
 */
package com.caltanor.activity.map.tool;

public interface IResultDynamicLocation {
    /**
     * dang ki dinh vi thanh cong
     */

    public void IResultDynamicLocation_DangKiDinhVi();
    public void IResultDynamicLocation_thayDoiTrangThaiXemViTriOK();
    public void IResultDynamicLocation_thayDoiTrangThaiXemViTriFalse();
    public void IResultDynamicLocation_ToaDoMoi(double lat , double lon , String currentDateandTime);

}
