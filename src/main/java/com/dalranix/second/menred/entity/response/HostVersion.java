/*
 * Holds four version strings (builddate, soft, hw, sys) behind getters and setters, and offers a
 * static transVersion that packs a dotted version string into one int.
 */
package com.dalranix.second.menred.entity.response;

public class HostVersion {

	public HostVersion() {
		super();
	}

	public String getBuilddate() {
		return builddate;
	}

	public void setBuilddate(String builddate) {
		this.builddate = builddate;
	}

	public String getSoft() {
		return soft;
	}

	public void setSoft(String soft) {
		this.soft = soft;
	}

	public String getHw() {
		return hw;
	}

	public void setHw(String hw) {
		this.hw = hw;
	}

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	private String builddate;
	private String soft;

	/**
	 * Drops the first character, splits the rest on dots and weights the first three parts by
	 * 1000000, 1000 and 1, so "v2.3.15" gives 2003015. A null input, fewer than three parts or a
	 * non-numeric part prints the stack trace and returns the starting value 1000007.
	 */
	public static int transVersion(String version) {
		int vn = 1000007;
		try {
			String[] split = version.substring(1, version.length()).split("\\.");
			vn = (Integer.parseInt(split[0])) * 1000000 + (Integer.parseInt(split[1])) * 1000 + (Integer.parseInt(split[2]));
			return vn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vn;
	}

	private String hw;
	private String sys;

}
