/*
 * Receives the child-info response for XpchildInfoFragment and appends each field to the label
 * text that onCreateView already placed in the matching view, so each view ends up as label plus
 * value. Blank city, child name, gender, birth and hospital fields show a shared placeholder
 * string. Results and errors that arrive after the fragment's onDestroy are dropped through its
 * destroyed flag. Each handler calls the ApiCallback super method first.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.util.StringUtils;

import org.json.JSONObject;

final class XpchildInfoCallback extends ApiCallback {
    final XpchildInfoFragment fragment;

    XpchildInfoCallback(XpchildInfoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        // The destroyed check keeps a late network error from showing a toast for a screen already
        // gone.
        if (!fragment.destroyed) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onSuccess(JSONObject result) {
        super.onSuccess(result);
        try {
            // append adds to the label text set in onCreateView, so a second response would add
            // its values after the first ones.
            if (!fragment.destroyed) {
                // JSONObject.getString throws when a key is missing, which jumps to the catch and
                // leaves the later views without values.
                fragment.nickNameView.append(result.getString("profile_name"));

                String userCity = result.getString("user_city");
                if(StringUtils.isBlank(userCity)){
                    fragment.cityView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                }else{
                    fragment.cityView.append(userCity);
                }

                String userChildName = result.getString("xpchild_name");
                if(StringUtils.isBlank(userChildName)){
                    fragment.childNameView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                }else{
                    fragment.childNameView.append(userChildName);
                }

                String userChildGender = result.getString("xpchild_gender");
                if(StringUtils.isBlank(userChildGender)){
                    fragment.genderView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                }else{
                    // The gender string must parse as an integer: 1 shows male, 2 female, any
                    // other number the placeholder; text such as abc throws NumberFormatException
                    // and lands in the catch.
                    if(Integer.valueOf(userChildGender).equals(1)){
                        fragment.genderView.append(fragment.context.getResources().getString(R.string.gender_male));
                    }else if(Integer.valueOf(userChildGender).equals(2)){
                        fragment.genderView.append(fragment.context.getResources().getString(R.string.gender_female));
                    }else{
                        fragment.genderView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                    }
                }

                String userChildBirth = result.getString("xpchild_birth");
                if(StringUtils.isBlank(userChildBirth)){
                    fragment.birthView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                }else{
                    fragment.birthView.append(userChildBirth);
                }

                String userChildHospital = result.getString("xpchild_hospital");
                if(StringUtils.isBlank(userChildHospital)){
                    fragment.hospitalView.append(fragment.context.getResources().getString(R.string.xpchild_name_is_null));
                }else{
                    fragment.hospitalView.append(userChildHospital);
                }
            }

        }
        catch (Exception e) {
            // Any parse failure shows the could-not-refresh toast, the same one onFailure uses.
            e.printStackTrace();
            Toast.makeText(fragment.context, R.string.could_not_refresh_xpchild_info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onFailure(JSONObject result) {
        super.onFailure(result);
        if (!fragment.destroyed) {
            Toast.makeText(fragment.context, R.string.could_not_refresh_xpchild_info, Toast.LENGTH_SHORT).show();
        }
    }
}
