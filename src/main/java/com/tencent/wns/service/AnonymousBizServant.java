/*
 * Business servant whose account name and uin are fixed at 999. It skips ticket updates, treats
 * every service key as available, allows push registration and saves an anonymous id alongside the
 * usual fields.
 */
package com.tencent.wns.service;

public class AnonymousBizServant extends  AbstractBizServant{

	public AnonymousBizServant(WnsBinder binder, boolean pushEnabled) {
		super(binder, "999", false, pushEnabled, 0);
		setNameAccount("999");
		setAccountUin(999);
		setPushArgs(pushEnabled, 0);
	}
	public AnonymousBizServant(WnsBinder binder, String[] args) {
		// Account name and uin are forced back to 999 after restoring, whatever the saved
		// arguments held.
		super(binder, args);
		setNameAccount("999");
		setAccountUin(999);
	}

	@Override
	public void fromSavedInstance(String[] args)
	{
		super.fromSavedInstance(args);
        if(args != null && args.length > 4){
            // A six-field array carries the id at index 4 and clears both push ids; arrays longer
            // than 7 carry the id at index 6.
            if(args.length == 6){
                xiaomiId = null;
                huaweiId = null;
                setAnonymousId(args[4]);
            }else if(args.length > 7){
                setAnonymousId(args[6]);
            }
        }
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Writes eight ';'-separated fields. Split on ';', they put the anonymous id at index 6,
		// the slot fromSavedInstance reads for arrays longer than 7.
		sb.append("").append(nameAccount).append(";").append(guest).append(";")
		.append(pushEnabled).append(";").append(pushFlag).append(";")
		.append(xiaomiId).append(";")
        .append(huaweiId).append(";")
        .append(getAnonymousId() != null ? getAnonymousId() : "").append(";")
        .append(2);

		return sb.toString();
	}

    private String anonymousId;

    public String getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }
	@Override
	protected void updateTicket(int cmd) {

	}

	@Override
	protected boolean isVKeyAvaliable(String service) {
		return true;
	}

	@Override
	public boolean allowRegPush() {
		return true;
	}

	@Override
	public boolean isAnonymous() {
		return true;
	}

}
