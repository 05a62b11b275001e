/*
 * Builds the SDK version string by appending the selected environment's label, so with RELEASE it
 * ends in "_RELEASE".
 */
package com.cmcc.sso.sdk.common;

public final class Config {

	/**
	 * 切换 SDK 所在环境
	 */
	private static final ENV currentEnv = ENV.RELEASE;

	public static final String sdkVersion = "ANDIDMP-ANDROIDV2.6.2.1_SDK"+"_"+currentEnv;

	private enum ENV{

		RELEASE("RELEASE"),
		DEBUG("DEBUG"),
		DEVELOP("DEVELOP"),
		TEST("TEST");

		private String env = null;

		private ENV (String env){
			this.env = env;
		}

		@Override
		public final String toString(){
			return this.env;
		}


	}


}
