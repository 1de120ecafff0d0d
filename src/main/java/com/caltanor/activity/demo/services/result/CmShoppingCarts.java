package com.caltanor.activity.demo.services.result;

/**
 * CmShoppingCart below repeats these fields. A field added to one belongs in the other.
 */
public class CmShoppingCarts extends CmObject{
    public int orderId;                                  // Mã giỏ hàng
    public long orderDate;                                // Thời gian đặt hàng: unixTimestamp
    public int status;                                       // Trạng thái đơn hàng. 0: Đạng đặt hàng; 1: Chờ cửa hàng xác nhận; 2: Hủy bỏ; 3: Đã giao hàng; 4: Đang giao hàng; 5: Cửa hàng đồng ý đặt hàng; 6: Cửa hàng từ chối đặt hàng
    public String phone;                             // Số điện thoại người đặt hàng
    public String address;                          // Địa chỉ người đặt
    public String position;                          // Tọa độ GPS lat,lng
    /**
     * totalPrice is an int, so totals above 2,147,483,647 cannot be held.
     */
    public int totalPrice;                                  // Tổng giá trị giỏ hàng
    public int storeId;                                     // Mã cửa hàng
    public String storeName;                         // Tên cửa hàng
    public String orderCode;                         // Mã đơn hàng

    /**
     * Non-static inner class: an instance needs an enclosing CmShoppingCarts, e.g. outer.new
     * CmShoppingCart().
     */
    public class CmShoppingCart {
        public int orderId;                                 // Mã giỏ hàng
        public long orderDate;                            // Thời gian đặt hàng: unixTimestamp
        public int status;                                  // Trạng thái đơn hàng. 0: Đạng đặt hàng; 1: Chờ cửa hàng xác nhận; 2: Hủy bỏ; 3: Đã giao hàng; 4: Đang giao hàng; 5: Cửa hàng đồng ý đặt hàng; 6: Cửa hàng từ chối đặt hàng
        public String phone;                             // Số điện thoại người đặt hàng
        public String address;                          // Địa chỉ người đặt
        public String position;                          // Tọa độ GPS lat,lng
        public int totalPrice;                                  // Tổng giá trị giỏ hàng
        public int storeId;                                  // Mã cửa hàng
        public String storeName;                        // Tên cửa hàng
        public String orderCode;                         // Mã đơn hàng
    }
}
