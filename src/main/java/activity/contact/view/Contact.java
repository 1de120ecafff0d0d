package activity.contact.view;

/**
 * One entry of the phone book: the contact's name and one of its phone numbers or e-mail
 * addresses.
 */
public class Contact {
	public String name;
	public String number;

	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
	}
}
