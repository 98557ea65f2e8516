package cn.mm.ecommerce.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mm.cn.ecommerce.R;

/** Sending feedback; the enterprise show's companies and one company's page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndEnterpriseTest extends ShopScreenTestBase {

    @Test
    public void feedbackIsSentWithTheUserAndContactAndTheScreenCloses() throws Exception {
        logIn();
        final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_description_et)).setText("希望增加夜间配送");

        screen.findViewById(R.id.tv_right_text).performClick(); // 提交

        await("the screen to close", screen::isFinishing);
        Map<String, Object> sent = server.data().table("ecFeedback").get(0);
        assertEquals("USER0001", sent.get("userCode"));
        assertEquals("希望增加夜间配送", sent.get("description"));
        assertEquals("13800000001", sent.get("contact"));
    }

    @Test
    public void enterpriseShowListsTheCompaniesAndOpensOne() throws Exception {
        EnterpriseShowActivity list = Robolectric.buildActivity(EnterpriseShowActivity.class).setup().get();
        final RecyclerView companies = (RecyclerView) list.findViewById(R.id.enterprise_recycler_view);
        await("the companies", () -> companies.getAdapter().getItemCount() == 2);

        Intent intent = new Intent(app, EnterpriseShowDetailActivity.class).putExtra("companyId", "CO02");
        EnterpriseShowDetailActivity detail = Robolectric.buildActivity(EnterpriseShowDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.enterprise_name_view);
        await("the company", () -> name.getText().length() > 0);
        assertEquals("星云文化", name.getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.enterprise_images_view)).getAdapter().getItemCount());
    }
}
