package activity.transfer;

import android.support.v4.app.Fragment;

/**
 * The phone-book part of GiaoDienDanhBa shown as a fragment. GiaoDienDanhBa keeps a reference
 * but builds its list directly in the activity, so this fragment has no content of its own.
 */
public class DanhBaFragment extends Fragment {
}
