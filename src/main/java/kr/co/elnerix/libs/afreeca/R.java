package kr.co.elnerix.libs.afreeca;

public final class R {
	public static final class layout {
		public static final int libs_n2mplayer = 0x7f030025;
	}

	public static final class id {

		public static final int libs_n2mplayer_layout = 0x7f09009d;
	}
}
