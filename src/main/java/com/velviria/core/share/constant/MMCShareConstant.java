/*
 * Lists share platforms, each with a string id from "1" to "10". Because each enum constant is a
 * single instance, setId replaces that constant's id for every user in the process.
 */
package com.velviria.core.share.constant;

public final class MMCShareConstant {

    /**
     * 分享平台
     *
     */
    public enum PlatformType {
		/**微信*/
		wechat("1"),
		/**朋友圈*/
		wechatMoments("2"),
		/**qq好友*/
		qq("3"),
		/**qq空间*/
		qzone("4"),
		/**新浪微博*/
		sina("5"),
		/**fackBook*/
		fackBook("6"),
		/**line*/
		line("7"),
		/**twitter*/
		twitter("8"),
		email("9"),
		more("10");

		private String mId;

        PlatformType(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public void setId(String mId) {
            this.mId = mId;
        }
    }
}
