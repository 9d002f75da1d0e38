package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.domain.IssueBean;
import com.iflytek.smartzone.domain.IssueDetailBean;
import com.iflytek.smartzone.domain.IssueDetailImageBean;
import com.iflytek.smartzone.domain.IssueTypeBean;
import com.iflytek.smartzone.domain.MyFeedbackBean;
import com.iflytek.smartzone.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The portal stand-in's help and feedback services (see PortalServer). Seeded from portal-data.json:
 * "helpQuestions" [{id, qstType, questionContent, replyContent, hot}] and
 * "feedbacks" [{id, createUserId, questionContent, imgIds [], createTime, replyContent, replyRead}]. Lists are paged
 * by pageSize and currentPage (from 1); a list's items are {id, questionContent} (IssueBean) unless said otherwise.
 *
 * b2d1d8d46ecc48d58704b3d1b1056ad7 hot questions: pageSize, currentPage, areaCode → the questions marked hot.
 * 025142c07c0943fcb0b2be8c9e9394f8 reply badge: uid, areaCode → true when a feedback of the user has a reply that its
 *   detail has not shown yet, else false.
 * 9313fa6b2f2f487db36162711842736b question categories: areaCode → [{id, qstType}] (IssueTypeBean), in order of first use.
 * fe22c9ebfe88463ca0de3d587e6cb6f5 questions of a category: type (the qstType text), pageSize, currentPage, areaCode.
 * 1a7c1620732e4234b8e5b9ebf3e00978 search: title, pageSize, currentPage, areaCode → the questions whose text holds the
 *   title's text (case ignored).
 * de6df535f60f48f3a71057a7250f40b4 detail of a question or a feedback: id → {questionContent, replyContent,
 *   questionAttachmentList [{id, url}], replayAttachmentList []} (IssueDetailBean); a feedback's reply counts as read.
 *   1 for an unknown id.
 * 21f66bdab845415391eec7a985ab6269 upload a feedback image: imageJson [{imgStr (Base64 JPEG), imgType}] → the image id
 *   (bare text); the image is served as /files/feedback/{id}.jpg. 1 when imgStr is missing or not Base64.
 * a23ed051a73f454b9f1cba2cef9fe856 submit feedback: questionContent, createUserId, createUserName, phone, imgIds (comma
 *   list of uploaded image ids, may be ""), areaCode → true; it lists first in 952d2a9c…. 2003 unknown user,
 *   1 empty content or an unknown image id.
 * 952d2a9c5b83453a90db951406f34aac my feedback: createUserId, pageSize, currentPage, areaCode →
 *   [{id, questionContent, createTime, replyStatus ("1" replied, "0" not)}] (MyFeedbackBean), newest first.
 */
class HelpServices {
	/** 帮助问题 */
	static class Question {
		String id;
		String qstType;
		String questionContent;
		String replyContent;
		boolean hot;
	}

	/** 意见反馈 */
	static class Feedback {
		String id;
		String createUserId;
		String questionContent;
		List<String> imgIds = new ArrayList<String>();
		String createTime;
		String replyContent;
		boolean replyRead;
	}

	private final PortalServer portal;
	private final List<Question> questions;
	/** newest first */
	private final List<Feedback> feedbacks;

	HelpServices(PortalServer portal) {
		this.portal = portal;
		List<Question> questions = portal.store.part("helpQuestions", new TypeToken<List<Question>>() {}.getType());
		List<Feedback> feedbacks = portal.store.part("feedbacks", new TypeToken<List<Feedback>>() {}.getType());
		this.questions = questions == null ? new ArrayList<Question>() : questions;
		this.feedbacks = feedbacks == null ? new ArrayList<Feedback>() : feedbacks;
		portal.services.put("b2d1d8d46ecc48d58704b3d1b1056ad7", this::hotQuestions);
		portal.services.put("025142c07c0943fcb0b2be8c9e9394f8", this::replyBadge);
		portal.services.put("9313fa6b2f2f487db36162711842736b", this::categories);
		portal.services.put("fe22c9ebfe88463ca0de3d587e6cb6f5", this::questionsOfCategory);
		portal.services.put("1a7c1620732e4234b8e5b9ebf3e00978", this::search);
		portal.services.put("de6df535f60f48f3a71057a7250f40b4", this::detail);
		portal.services.put("21f66bdab845415391eec7a985ab6269", this::uploadImage);
		portal.services.put("a23ed051a73f454b9f1cba2cef9fe856", this::submitFeedback);
		portal.services.put("952d2a9c5b83453a90db951406f34aac", this::myFeedback);
	}

	private String hotQuestions(PortalServer.Call call) {
		List<Question> hot = new ArrayList<Question>();
		for (Question question : questions) {
			if (question.hot) {
				hot.add(question);
			}
		}
		return issues(call.page(hot));
	}

	private String replyBadge(PortalServer.Call call) {
		String uid = call.required("uid");
		for (Feedback feedback : feedbacks) {
			if (feedback.createUserId.equals(uid) && feedback.replyContent != null && !feedback.replyRead) {
				return "true";
			}
		}
		return "false";
	}

	private String categories(PortalServer.Call call) {
		List<IssueTypeBean> types = new ArrayList<IssueTypeBean>();
		List<String> names = new ArrayList<String>();
		for (Question question : questions) {
			if (!names.contains(question.qstType)) {
				names.add(question.qstType);
				IssueTypeBean type = new IssueTypeBean();
				type.setId(String.valueOf(names.size()));
				type.setQstType(question.qstType);
				types.add(type);
			}
		}
		return portal.gson.toJson(types);
	}

	private String questionsOfCategory(PortalServer.Call call) {
		String type = call.required("type");
		List<Question> found = new ArrayList<Question>();
		for (Question question : questions) {
			if (question.qstType.equals(type)) {
				found.add(question);
			}
		}
		return issues(call.page(found));
	}

	private String search(PortalServer.Call call) {
		String title = call.required("title").trim().toLowerCase();
		List<Question> found = new ArrayList<Question>();
		for (Question question : questions) {
			if (question.questionContent.toLowerCase().contains(title)) {
				found.add(question);
			}
		}
		return issues(call.page(found));
	}

	private String detail(PortalServer.Call call) {
		String id = call.required("id");
		IssueDetailBean detail = new IssueDetailBean();
		detail.setQuestionAttachmentList(new ArrayList<IssueDetailImageBean>());
		detail.setReplayAttachmentList(new ArrayList<IssueDetailImageBean>());
		for (Question question : questions) {
			if (question.id.equals(id)) {
				detail.setQuestionContent(question.questionContent);
				detail.setReplyContent(PortalServer.blank(question.replyContent));
				return portal.gson.toJson(detail);
			}
		}
		for (Feedback feedback : feedbacks) {
			if (feedback.id.equals(id)) {
				detail.setQuestionContent(feedback.questionContent);
				detail.setReplyContent(PortalServer.blank(feedback.replyContent));
				for (String imgId : feedback.imgIds) {
					IssueDetailImageBean image = new IssueDetailImageBean();
					image.setId(imgId);
					image.setUrl(call.fileUrl(imageFile(imgId)));
					detail.getQuestionAttachmentList().add(image);
				}
				if (feedback.replyContent != null) {
					feedback.replyRead = true;
				}
				return portal.gson.toJson(detail);
			}
		}
		throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
	}

	private String uploadImage(PortalServer.Call call) {
		byte[] image;
		try {
			JsonArray images = JsonParser.parseString(call.required("imageJson")).getAsJsonArray();
			JsonObject first = images.get(0).getAsJsonObject();
			image = Base64.getMimeDecoder().decode(first.get("imgStr").getAsString());
		} catch (RuntimeException e) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		if (image.length == 0) {
			throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		portal.store.files.put(imageFile(id), image);
		return id;
	}

	private String submitFeedback(PortalServer.Call call) {
		Feedback feedback = new Feedback();
		feedback.createUserId = portal.user(call.required("createUserId")).id;
		feedback.questionContent = call.required("questionContent").trim();
		for (String imgId : call.param("imgIds").split(",")) {
			if (imgId.isEmpty()) {
				continue;
			}
			if (!portal.store.files.containsKey(imageFile(imgId))) {
				throw new PortalServer.Refusal(ErrorMessage.PARAM_ERROR);
			}
			feedback.imgIds.add(imgId);
		}
		feedback.id = UUID.randomUUID().toString().replace("-", "");
		feedback.createTime = PortalServer.now();
		feedbacks.add(0, feedback);
		return "true";
	}

	private String myFeedback(PortalServer.Call call) {
		String userId = call.required("createUserId");
		List<Feedback> mine = new ArrayList<Feedback>();
		for (Feedback feedback : feedbacks) {
			if (feedback.createUserId.equals(userId)) {
				mine.add(feedback);
			}
		}
		List<MyFeedbackBean> items = new ArrayList<MyFeedbackBean>();
		for (Feedback feedback : call.page(mine)) {
			MyFeedbackBean item = new MyFeedbackBean();
			item.setId(feedback.id);
			item.setQuestionContent(feedback.questionContent);
			item.setCreateTime(feedback.createTime);
			item.setReplyStatus(feedback.replyContent == null ? "0" : "1");
			items.add(item);
		}
		return portal.gson.toJson(items);
	}

	/** the questions as the list items the app reads */
	private String issues(List<Question> found) {
		List<IssueBean> items = new ArrayList<IssueBean>();
		for (Question question : found) {
			IssueBean item = new IssueBean();
			item.setId(question.id);
			item.setQuestionContent(question.questionContent);
			items.add(item);
		}
		return portal.gson.toJson(items);
	}

	private static String imageFile(String id) {
		return "feedback/" + id + ".jpg";
	}
}
