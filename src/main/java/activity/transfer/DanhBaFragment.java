package activity.transfer;

import android.support.v4.app.Fragment;

/**
 * Phần danh bạ của GiaoDienDanhBa khi hiển thị dạng fragment. GiaoDienDanhBa giữ một tham chiếu
 * nhưng hiện dựng danh sách trực tiếp trong activity, nên fragment này không có nội dung riêng.
 */
public class DanhBaFragment extends Fragment {
}
