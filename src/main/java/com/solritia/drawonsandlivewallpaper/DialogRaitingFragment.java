/*
 * A fragment that shows a rating dialog with five star buttons, a back button, a send button and a
 * text field, and passes each click to its host activity. onCreateView inflates the layout, keeps
 * references to the views and registers this fragment as the click listener for the buttons and
 * for the dialog background. Each click goes first through translateIdToIndex, which updates the
 * stars and other views and returns an action index. onClick then hands that index to the
 * activity. The activity must implement OnSelectedButtonListener.
 */
package com.solritia.drawonsandlivewallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener{

    ImageButton btn_back;
    ImageButton btn_star1;
    ImageButton btn_star2;
    ImageButton btn_star3;
    ImageButton btn_star4;
    ImageButton btn_star5;
    ImageButton btn_send;
    TextView textViewDialog;
    EditText edit;
    View rootView;
    PercentRelativeLayout dialogLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local variable shadows the rootView field, so the field is not assigned here.
        View rootView = inflater.inflate(R.layout.fragment_dialog_raiting, container, false);
        edit = (EditText)rootView.findViewById(R.id.Edit_text);
        dialogLayout = (PercentRelativeLayout)rootView.findViewById(R.id.dialogLayout);
        // The background layout also reports clicks. Its id matches no case in translateIdToIndex,
        // so such a click sends -1 to the activity.
        dialogLayout.setOnClickListener(this);

        textViewDialog = (TextView)rootView.findViewById(R.id.textViewDialog);
        btn_back = (ImageButton)rootView.findViewById(R.id.btn_back);
        btn_star1 = (ImageButton)rootView.findViewById(R.id.btn_star1);
        btn_star2 = (ImageButton)rootView.findViewById(R.id.btn_star2);
        btn_star3 = (ImageButton)rootView.findViewById(R.id.btn_star3);
        btn_star4 = (ImageButton)rootView.findViewById(R.id.btn_star4);
        btn_star5 = (ImageButton)rootView.findViewById(R.id.btn_star5);
        btn_send = (ImageButton)rootView.findViewById(R.id.btn_send);
        btn_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_star1.setOnClickListener(this);
        btn_star2.setOnClickListener(this);
        btn_star3.setOnClickListener(this);
        btn_star4.setOnClickListener(this);
        btn_star5.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The views are updated inside this call before the activity is told, so the activity sees
        // the new star state when it handles the index.
        int buttonIndex = translateIdToIndex(view.getId());
        // The host activity is cast to the listener type without a check. A host that does not
        // implement OnSelectedButtonListener makes this cast throw ClassCastException on the first
        // click.
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        onSelectedButtonListener.onDialogRatingSelected(buttonIndex);

    }

    /**
     * Maps a clicked id to an action index and also updates the view. Star N fills stars 1 to N
     * and empties the higher ones that a low star can leave filled.
     * Stars 1 to 3 switch the layout background, show the send button and text field, and all
     * return 3. Stars 4 and 5 show neither and return 1. Back returns 4, and send returns 2 after
     * a toast.
     */
    int translateIdToIndex(int id) {
        // -1 is returned for any id without a case, such as the background layout.
        int index = -1;
        switch (id){
            case  R.id.btn_star1:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.color.star_empty);
                btn_star3.setBackgroundResource(R.color.star_empty);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(EditText.VISIBLE);
                index = 3;
                break;
            case  R.id.btn_star2:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.color.star_empty);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(EditText.VISIBLE);
                index = 3;
                break;
            case  R.id.btn_star3:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                dialogLayout.setBackgroundResource(R.drawable.screen2);
                btn_send.setVisibility(View.VISIBLE);
                edit.setVisibility(EditText.VISIBLE);
                index = 3;
                break;
            // This case does not touch the layout background or the visibility of the send button
            // and text field. Whatever an earlier low-star click set stays in place, for example
            // the send button after star 2 followed by star 4.
            case  R.id.btn_star4:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                btn_star4.setBackgroundResource(R.drawable.star1);
                index = 1;
                break;
            case  R.id.btn_star5:
                btn_star1.setBackgroundResource(R.drawable.star1);
                btn_star2.setBackgroundResource(R.drawable.star1);
                btn_star3.setBackgroundResource(R.drawable.star1);
                btn_star4.setBackgroundResource(R.drawable.star1);
                btn_star5.setBackgroundResource(R.drawable.star1);
                index = 1;
                break;
            // Back changes no view here. The activity decides what index 4 does.
            case  R.id.btn_back:
                index = 4;
                break;
            case  R.id.btn_send:
                // Send swaps only its own image and shows a short toast. The text field's content
                // is not read in this method.
                btn_send.setBackgroundResource(R.drawable.send2);
                Toast.makeText(getContext(),getString(R.string.send),Toast.LENGTH_SHORT).show();
                index = 2;
                break;
            default:
                break;

        }
        return index;

    }

}
