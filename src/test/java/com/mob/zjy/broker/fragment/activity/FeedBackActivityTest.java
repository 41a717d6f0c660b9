/*
 * Checks both ends of a feedback submission: the screen's empty-text check on the content field,
 * and the text the backend received, read back from the log file it writes under the backend.dir
 * property.
 */
package com.mob.zjy.broker.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 12: feedback from the 我 tab reaches the stand-in, which keeps it; the screen answers with its msg. */
public class FeedBackActivityTest extends AppHarness {

	private String backendLog() throws Exception {
		// Decoded as UTF-8 because the logged feedback holds Chinese text.
		return new String(Files.readAllBytes(new File(System.getProperty("backend.dir"), "backend.log").toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void feedbackIsSentAndAnsweredWithTheServersMsg() throws Exception {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class);
		openMeTab(mc).findViewById(R.id.fedd_back).performClick();
		FeedBackActivity feedback = follow(mc.get());

		click(feedback, R.id.feedback_submit);
		assertEquals("反馈内容不能为空", error(feedback, R.id.feedback_content));
		assertFalse(feedback.isFinishing());

		// nanoTime makes the text unique, so the contains check on the log can only match this
		// submission.
		String text = "报备后希望能收到推送提醒 " + System.nanoTime();
		type(feedback, R.id.feedback_content, text);
		click(feedback, R.id.feedback_submit);
		awaitToast("提交成功，感谢您的反馈");
		assertTrue(feedback.isFinishing());
		assertTrue(backendLog().contains("feedback from 13800000000: " + text));
	}
}
