package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Plain page fragment. goBack() leaves the page: it pops the back stack when the page was added to
 * it, and otherwise removes the page.
 */
public class BaseFragment extends Fragment {

    public void goBack() {
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0)
            fm.popBackStack();
        else
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
