/*
 * Records the gender radio choice on the sign-up dialog as a number kept in selectedGender.
 */
package tw.com.pelvanex.android.custom;

import android.widget.RadioGroup;

import tw.com.pelvanex.android.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
  final BaseSignUpDialog dialog;

  GenderCheckListener(BaseSignUpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // 2 = female, 1 = male
    if (checkedId == R.id.gender_female) {
      dialog.selectedGender = 2;
    } else {
      // Any id other than the female button records 1, including -1 when the group is cleared.
      dialog.selectedGender = 1;
    }
  }
}
