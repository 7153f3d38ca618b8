/*
 * Serves as a single listener for Play services tasks, message dialogs and profile-installer
 * diagnostics, with kind fixed at construction. Dialog clicks dismiss the dialog for every kind,
 * failures print their stack trace, and successes and completions are accepted with no further
 * action. Diagnostic results become a readable label logged under the ProfileInstaller tag, unless
 * kind is 25, which silences them. toString returns one of thirteen fixed strings for kinds 0
 * through 12 and the default object text for any other kind.
 */
package app.callbacks;

import android.util.Log;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.profile.DiagnosticsListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.Serializable;

// One shared callback class; the kind value picks the behaviour of each instance.
public final class TaggedCallback implements OnFailureListener, OnDialogClickListener, OnSuccessListener, OnCompleteListener, DiagnosticsListener {
	/**
	 * Because kind is final, an instance keeps one behaviour for its lifetime. Only 25 changes
	 * what the diagnostic methods do, and only 0 to 12 change toString.
	 */
	public final int kind;

	public TaggedCallback(int kind) {
		this.kind = kind;
	}

	private void reset() {
	}

	private void ignore(int code, Serializable data) {
	}

	@Override
	public void onResultReceived(int code, Serializable data) {
		// Kind 25 drops every diagnostic result; every other kind logs it.
		switch (kind) {
			case 25:
				break;
			default:

				String str;
				// Codes map to fixed labels; for example, 2 gives RESULT_ALREADY_INSTALLED. Code 9
				// and any code not listed, including 0 and negatives, give an empty label that is
				// still logged.
				switch (code) {
					case 1:
						str = "RESULT_INSTALL_SUCCESS";
						break;
					case 2:
						str = "RESULT_ALREADY_INSTALLED";
						break;
					case 3:
						str = "RESULT_UNSUPPORTED_ART_VERSION";
						break;
					case 4:
						str = "RESULT_NOT_WRITABLE";
						break;
					case 5:
						str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
						break;
					case 6:
						str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
						break;
					case 7:
						str = "RESULT_IO_EXCEPTION";
						break;
					case 8:
						str = "RESULT_PARSE_EXCEPTION";
						break;
					case 10:
						str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
						break;
					case 11:
						str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
						break;
					default:
						str = "";
						break;
				}

				// Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for those
				// codes data must be a Throwable or null or the cast throws ClassCastException.
				// For example, code 7 logs RESULT_IO_EXCEPTION together with the exception's stack
				// trace.
				if ((code == 6) || (code == 7) || (code == 8)) {
					Log.e("ProfileInstaller", str, (Throwable) data);
					return;
				}

				// All other codes log only the label at debug level and ignore data.
				Log.d("ProfileInstaller", str);
				return;
		}
	}

	@Override
	public void onClick(MessageDialog dialog) {
		// Every kind, listed or not, ends by dismissing the dialog, so no click leaves it open.
		switch (kind) {
			case 14:
				dialog.dismiss();
				return;
			case 15:
				dialog.dismiss();
				return;
			case 16:
				dialog.dismiss();
				return;
			case 18:
				dialog.dismiss();
				return;
			case 19:
				dialog.dismiss();
				return;
			default:
				dialog.dismiss();
		}
	}

	@Override
	public void onProfileCompressed() {
		// Mirrors onResultReceived: kind 25 stays silent, and any other kind logs the
		// compressed-profile notice at debug level.
		switch (kind) {
			case 25:
				break;
			default:

				Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
				break;
		}
	}

	@Override
	public void onComplete(Task task) {
	}

	@Override
	public void onFailure(Exception e) {
		// Each kind only prints the stack trace; nothing is shown to the user and the failure is
		// not rethrown.
		switch (kind) {
			case 13:
				e.printStackTrace();
				return;
			case 17:
				e.printStackTrace();
				return;
			case 20:
				e.printStackTrace();
				return;
			default:
				e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(Object o) {
		// The cast accepts only null or a Void, so it suits tasks whose result type is Void; any
		// other non-null result throws ClassCastException.
		Void result = (Void) o;
	}

	@Override
	public String toString() {
		// Kinds 0 to 12 each build a new String from a fixed byte array on every call. The (byte)
		// cast keeps only the low eight bits of each int literal, so large literals wrap into the
		// range -128 to 127. new String(byte[]) then decodes the bytes with the platform default
		// charset.
		switch (kind) {
			case 0:
				return new String(new byte[] {(byte) 1483806838, (byte) 353, (byte) 28012, (byte) 260573289, (byte) 100,
						(byte) 103265, (byte) 372, (byte) 25957, (byte) 65, (byte) 1343587, (byte) 5236,
						(byte) 266345, (byte) 943222, (byte) 68193, (byte) 6026100, (byte) 31081, (byte) 111,
						(byte) 50618222, (byte) 18258, (byte) 357, (byte) 113, (byte) 1653, (byte) 357, (byte) 115,
						(byte) 5076340});
			case 1:
				return new String(new byte[] {(byte) 3176, (byte) 116460404, (byte) 2164, (byte) 3440, (byte) 62754419,
						(byte) 199994, (byte) 4143, (byte) 181462319, (byte) 12394, (byte) 193939298,
						(byte) 11687792, (byte) 24946529, (byte) 532702329, (byte) 33302374, (byte) 1778479977,
						(byte) 110, (byte) 174708, (byte) 916069, (byte) 2484067, (byte) 18536, (byte) 5422,
						(byte) 621507184, (byte) 36193, (byte) 6759, (byte) 347431269, (byte) 1727022, (byte) 7020,
						(byte) 5579369, (byte) 650921326, (byte) 40288619});
			case 2:
				return new String(new byte[] {(byte) 103, (byte) 2917, (byte) 2676, (byte) 30785, (byte) 952931, (byte) 96730484,
						(byte) 2073449, (byte) 50190198, (byte) 437857, (byte) 148596, (byte) 15465, (byte) 623,
						(byte) 10329454, (byte) 14197330, (byte) 101, (byte) 125553, (byte) 672373, (byte) 54117,
						(byte) 115, (byte) 116});
			case 3:
				return new String(new byte[] {(byte) 2913, (byte) 3429, (byte) 301424, (byte) 115, (byte) 46605906, (byte) 800869,
						(byte) 99, (byte) 123818088, (byte) 14463329, (byte) 5746, (byte) 5735, (byte) 102207077,
						(byte) 521043, (byte) 3429, (byte) 892020, (byte) 39952500, (byte) 3855468, (byte) 50789,
						(byte) 119580013, (byte) 2917, (byte) 1902, (byte) 2420});
			case 4:
				return new String(new byte[] {(byte) 11758440, (byte) 27252, (byte) 12148, (byte) 488809072, (byte) 448115,
						(byte) 4922, (byte) 46836783, (byte) 1989423, (byte) 362, (byte) 6450530, (byte) 1392,
						(byte) 57953, (byte) 59001, (byte) 746867, (byte) 3941, (byte) 27506, (byte) 1142,
						(byte) 7273, (byte) 233936995, (byte) 2661, (byte) 968169587, (byte) 16640814,
						(byte) 281955, (byte) 111, (byte) 235526958, (byte) 24681, (byte) 710766, (byte) 96815,
						(byte) 2165, (byte) 317040, (byte) 2335596, (byte) 50031, (byte) 48225, (byte) 52068,
						(byte) 545075059, (byte) 3887});
			case 5:
				return new String(new byte[] {(byte) 16176709, (byte) 34603, (byte) 8754, (byte) 1868140, (byte) 69, (byte) 26167,
						(byte) 91727, (byte) 48743792, (byte) 36378929, (byte) 2914, (byte) 40551511, (byte) 867403,
						(byte) 2146, (byte) 4206, (byte) 830027, (byte) 1728506696, (byte) 401287276, (byte) 6502,
						(byte) 13384, (byte) 317264, (byte) 236871, (byte) 3189072, (byte) 4138795, (byte) 1355,
						(byte) 56914, (byte) 487737, (byte) 12087117, (byte) 12395, (byte) 1367, (byte) 941159,
						(byte) 367, (byte) 1135});
			case 6:
				return new String(new byte[] {(byte) 609, (byte) 39010413, (byte) 623, (byte) 159861, (byte) 203495790,
						(byte) 59833716, (byte) 4727, (byte) 512825449, (byte) 21592691, (byte) 112485,
						(byte) 725473859, (byte) 443262575, (byte) 260032109, (byte) 109, (byte) 105, (byte) 115,
						(byte) 115, (byte) 13161, (byte) 828783, (byte) 345454});
			case 7:
				return new String(new byte[] {(byte) 62308, (byte) 3439, (byte) 4983, (byte) 39534, (byte) 58054252, (byte) 140393,
						(byte) 10606, (byte) 8385893, (byte) 3986243, (byte) 242732149, (byte) 1651, (byte) 1908,
						(byte) 790895, (byte) 5485, (byte) 30458469, (byte) 2403954, (byte) 4766034, (byte) 101,
						(byte) 1996400, (byte) 63343, (byte) 132722, (byte) 621028724});
			case 8:
				return new String(new byte[] {(byte) 3432, (byte) 628, (byte) 245885812, (byte) 17840240, (byte) 75891, (byte) 2618,
						(byte) 5626671, (byte) 47503919, (byte) 228458, (byte) 5218, (byte) 784240, (byte) 353,
						(byte) 43641, (byte) 371, (byte) 869, (byte) 227871858, (byte) 677552502, (byte) 130252905,
						(byte) 611, (byte) 16485, (byte) 16499, (byte) 2712878, (byte) 596579, (byte) 367,
						(byte) 740123694, (byte) 30699625, (byte) 8814, (byte) 17711, (byte) 17015, (byte) 28005,
						(byte) 6242, (byte) 7795, (byte) 19301, (byte) 10474354, (byte) 245381494, (byte) 47187561,
						(byte) 1690622051, (byte) 216165, (byte) 683055});
			case 9:
				return new String(new byte[] {(byte) 3681, (byte) 14691, (byte) 57699, (byte) 28271, (byte) 65907317, (byte) 59502,
						(byte) 362124148, (byte) 52054, (byte) 28769, (byte) 13420, (byte) 52254825, (byte) 4222052,
						(byte) 4193, (byte) 372, (byte) 2921, (byte) 5640303, (byte) 5773934, (byte) 65785923,
						(byte) 71970920, (byte) 476257, (byte) 9301874, (byte) 59751, (byte) 97637, (byte) 4979});
			case 10:
				return new String(new byte[] {(byte) 447468656, (byte) 8731442, (byte) 532940390, (byte) 3929412, (byte) 46949,
						(byte) 530634860, (byte) 81426277, (byte) 695780980, (byte) 90469, (byte) 1468225,
						(byte) 558601573, (byte) 360048, (byte) 670067, (byte) 2625, (byte) 99, (byte) 58979,
						(byte) 184687, (byte) 27765, (byte) 2670, (byte) 3444});
			case 11:
				return new String(new byte[] {(byte) 14063472, (byte) 818, (byte) 870, (byte) 15937, (byte) 563043, (byte) 100976739,
						(byte) 19512431, (byte) 373, (byte) 878, (byte) 1915252, (byte) 3670, (byte) 1377,
						(byte) 108, (byte) 440375145, (byte) 7752292, (byte) 7265, (byte) 1318772, (byte) 23145,
						(byte) 104695151, (byte) 506222});
			case 12:
				return new String(new byte[] {(byte) 50, (byte) 95079, (byte) 1476204, (byte) 37202, (byte) 869754728, (byte) 1071,
						(byte) 1079, (byte) 11208312, (byte) 108, (byte) 8524, (byte) 2410, (byte) 57179463,
						(byte) 119656267, (byte) 247251299, (byte) 447734099, (byte) 49313655, (byte) 592,
						(byte) 354, (byte) 3015258, (byte) 12644, (byte) 122, (byte) 312, (byte) 165443397,
						(byte) 591939, (byte) 1213264966, (byte) 14412, (byte) 10436919, (byte) 74027,
						(byte) 76599121, (byte) 23381, (byte) 8412470, (byte) 70});
			default:
				// Kinds outside 0 to 12 fall back to Object.toString, which gives the class name
				// plus a hash code.
				return super.toString();
		}
	}
}
