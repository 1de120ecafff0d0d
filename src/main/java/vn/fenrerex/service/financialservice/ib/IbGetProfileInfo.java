package vn.fenrerex.service.financialservice.ib;

public class IbGetProfileInfo extends IbObject {

	/**
	 * Read from the profile key, not model as in the other Ib responses.
	 */
	public Profile profile;

	public static class Profile {
		// Thông tin cá nhân
		public String name;
		public String address;//Địa chỉ
		public String gender;//Giới tính
		public String email;//Email
		public String country;//Quốc gia
		public String DOB;//Ngày sinh
		// Thông tin giấy tờ dùng để xác thực thông tin cá nhân
		public String tpe;//Định danh
		/**
		 * All identity document fields are Strings, including tpeDate.
		 */
		public String tpeValue; //Số định danh
		public String tpePlace; //Nơi cấp
		public String tpeDate; // Ngày cấp
		// Thông tin tài khoản
		public String accountType;//Loại tài khoản
		public String accountClass;
		public String status; // Trạng thái
	}
}
