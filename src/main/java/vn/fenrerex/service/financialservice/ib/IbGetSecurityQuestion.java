/*
 * Response listing security questions under model, each with its text and an int ID.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.List;

public class IbGetSecurityQuestion extends IbObject {

	public List<Question> model;

	public static class Question {
		public String question;
		public int ID;
	}
}
