package com.zalnevex.ratemyapp;

public final class R {
  private R() {}

  public static final class string {

    public static final int email_feedback=2131755084;
    public static final int email_subject=2131755085;
    public static final int later_button=2131755110;
    public static final int never_button=2131755112;
    public static final int not_now=2131755115;
    public static final int rate=2131755148;
    public static final int rate_button=2131755149;
    public static final int rate_message=2131755150;
    public static final int rate_score=2131755151;
    public static final int send_email=2131755153;
    public static final int value_email=2131755162;
    public static final int value_store=2131755163;

    private string() {}
  }
}
