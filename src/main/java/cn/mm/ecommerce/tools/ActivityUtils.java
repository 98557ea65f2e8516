/*
 * Gates navigation behind login by checking for a stored ticket before starting an activity.
 */
package cn.mm.ecommerce.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.utils.Prefs;

import com.google.common.base.Strings;

public class ActivityUtils {


  public static void startActivityIsLogin(@NonNull Activity activity,@NonNull Intent toActivityIntent){
    String ticket = Prefs.with(activity).read("ticket");
    // A null or empty ticket opens LoginActivity instead, and toActivityIntent is not passed along
    // to it.
    if(Strings.isNullOrEmpty(ticket)){//验证登陆
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivity(intent);
    }else{
      activity.startActivity(toActivityIntent);
    }
  }
}
