/*
 * Lets a fragment drive its host's spinner, error view and toolbar title. Each call is forwarded
 * only when the host is a BaseActivity and does nothing otherwise, including while the fragment is
 * detached.
 */
package ar.com.elrotra.guia.view;

import androidx.fragment.app.Fragment;

/**
 * Fragment que usa el spinner, el error y la toolbar de su BaseActivity.
 */
public class BaseFragment extends Fragment {

    private BaseActivity getBaseActivity() {
        // instanceof is false for null, so a detached fragment gets null here instead of an
        // exception.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void showSpinner() {
        if (getBaseActivity() != null) {
            getBaseActivity().showSpinner();
        }
    }

    public void hideSpinner() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideSpinner();
        }
    }

    public void showError() {
        if (getBaseActivity() != null) {
            getBaseActivity().showError();
        }
    }

    public void setToolbarTitle(String titulo) {
        if (getBaseActivity() != null) {
            getBaseActivity().setToolbarTitle(titulo);
        }
    }
}
