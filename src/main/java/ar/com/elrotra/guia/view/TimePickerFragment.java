/*
 * Shows a time dialog that opens at the current hour and minute in the device's 12- or 24-hour
 * style. The chosen time is handed to the listener given to newInstance.
 */
package ar.com.elrotra.guia.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Elige una hora, que se le pasa al listener.
 */
public class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener mListener;

    public static TimePickerFragment newInstance(TimePickerDialog.OnTimeSetListener listener) {
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar ahora = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which is the form TimePickerDialog takes whatever the display
        // style.
        return new TimePickerDialog(getActivity(), mListener, ahora.get(Calendar.HOUR_OF_DAY),
                ahora.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }
}
