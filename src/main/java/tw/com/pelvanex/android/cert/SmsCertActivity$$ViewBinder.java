/*
 * Links SmsCertActivity's seven view fields to their layout ids and loads the countdown prefix
 * text. The request, country-code and confirm views all get click listeners that call the same
 * onClick. unbind clears the seven views but leaves mPrefixTimer, which is a plain string.
 */
package tw.com.pelvanex.android.cert;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import tw.com.pelvanex.android.R;

public class SmsCertActivity$$ViewBinder implements ButterKnife.ViewBinder<SmsCertActivity> {
  @Override public void bind(ButterKnife.Finder finder, final SmsCertActivity target, Object source) {
    View view;
    // Each view is looked up once and assigned to its typed field through castView; clickable
    // views get their listener right away. A missing id raises an error naming the field and the
    // method.
    view = finder.findRequiredView(source, R.id.request_cert, "field 'mRequestCert' and method 'onClick'");
    target.mRequestCert = finder.castView(view, R.id.request_cert, "field 'mRequestCert'");
    view.setOnClickListener(new RequestCertClickListener(this, target));
    view = finder.findRequiredView(source, R.id.intcode, "field 'mIntCode' and method 'onClick'");
    target.mIntCode = finder.castView(view, R.id.intcode, "field 'mIntCode'");
    view.setOnClickListener(new IntCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.phone_num, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new ConfirmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.cert_code_info, "field 'mCertCodeInfo'");
    target.mCertCodeInfo = finder.castView(view, R.id.cert_code_info, "field 'mCertCodeInfo'");
    view = finder.findRequiredView(source, R.id.timer, "field 'mTimer'");
    target.mTimer = finder.castView(view, R.id.timer, "field 'mTimer'");
    view = finder.findRequiredView(source, R.id.cert_code, "field 'mCertCode'");
    target.mCertCode = finder.castView(view, R.id.cert_code, "field 'mCertCode'");
    // The prefix string comes from resources through the source's context, because it is a value
    // rather than a view.
    Context context = finder.getContext(source);
    target.mPrefixTimer = context.getResources().getString(R.string.setting_cert_sms_timer);
  }

  @Override public void unbind(SmsCertActivity target) {
    target.mRequestCert = null;
    target.mIntCode = null;
    target.mPhoneNum = null;
    target.mConfirm = null;
    target.mCertCodeInfo = null;
    target.mTimer = null;
    target.mCertCode = null;
  }
}
