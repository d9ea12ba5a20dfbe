/*
 * Turns reflected methods and classes into one NUL-terminated byte descriptor that lists each
 * class's slash-separated name followed by method signatures of the form
 * name|(params)return|static. toDescriptorBytes walks the input list, sending Method entries
 * straight to methodSignature and Class entries through collectMethodSignatures, which filters the
 * declared methods before formatting them. Both paths use typeCode for JVM-style type descriptors.
 * Primitive codes come from typeNames, a map the static initializer fills once with strings that
 * decodeString builds from charTable and xorKey.
 */
package com.welrotec.medl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/*
 * Descriptors and method signatures.
 */
public final class MethodSignatures {
	/**
	 * Read only by decodeString; each call XORs one slice of charTable, chosen by start and size,
	 * into a string.
	 */
	private static long xorKey = 4589629866282647820L;
	private static char[] charTable = {0x19aa, 0x18a7, 0x1ba1,
			0x1af6, 0x1df7, 0x62, 0x163, 0x277, 0x348, 0x455,
				0x55d, 0x626, 0x878, 0x62, 0x175, 0x26c, 0x341,
					0x42, 0xfe92, 0xff95, 0xfc88, 0xfda7, 0x7022,
					0x73, 0x164, 0x277, 0x356, 0x444, 0xfbc2,
					0x2eb6, 0x2fbd, 0x2cb3, 0x49, 0x6c, 0x163,
					0x276, 0x343, 0x1ba, 0x66, 0x160, 0x277,
					0x345, 0x444, 0x46, 0x64, 0x163, 0x26d, 0x346,
					0x45c, 0x559, 0x44, 0x752b, 0x743e, 0x772c, 0x761d,
					0x56
			};
	private static final HashMap typeNames;
	
	static {
		 // Runs after xorKey and charTable are set because they are declared above this block;
		 // moving the block higher would make decodeString read a null table.
		 typeNames = new HashMap();
		 typeNames.put(decodeString(7, 5, '\0').intern(), decodeString(1, 12, '\u0822').intern());
		 typeNames.put(decodeString(4, 13, '\0').intern(), decodeString(1, 17, '\0').intern());
		 typeNames.put(decodeString(4, 18, '\ufef1').intern(), decodeString(1, 22, '\u7061').intern());
		 typeNames.put(decodeString(5, 23, '\0').intern(), decodeString(1, 28, '\ufb91').intern());
		 typeNames.put(decodeString(3, 29, '\u2edf').intern(), decodeString(1, 32, '\0').intern());
		 typeNames.put(decodeString(4, 33, '\0').intern(), decodeString(1, 37, '\u01f0').intern());
		 typeNames.put(decodeString(5, 38, '\0').intern(), decodeString(1, 43, '\0').intern());
		 typeNames.put(decodeString(6, 44, '\0').intern(), decodeString(1, 50, '\0').intern());
		 typeNames.put(decodeString(4, 51, '\u755d').intern(), decodeString(1, 55, '\0').intern());
	}
	
	/*
	* Builds a ':'-separated list of signatures for the given methods
	* and classes, terminated by a NUL character; returns a single
	* zero byte when there is nothing to encode.
	*/
	public static byte[] toDescriptorBytes(LightArrayList m) {
		// Stays a single zero byte when the list is null or empty, or when every entry yields an
		// empty string.
		byte[] descriptorBytes = {0};
		StringBuilder bs = new StringBuilder();
		if (!(m == null || m.isEmpty())) {
			for (int i = 0; i < m.size(); i++) {
                 Class c;
                 String s;
                 // Entries must be Method or Class; anything else, including null, throws
                 // IllegalArgumentException.
                 Object oc = m.get(i);
				if (oc instanceof Method) {
					Method mm = (Method) oc;
					c = mm.getDeclaringClass();
					s = new StringBuilder()
							.append(c.getName().replace('.','/'))
							.append(',')
							.append(methodSignature(mm))
							.toString();
				} else if (oc instanceof Class) {
					  c = (Class) oc;
	                  s = collectMethodSignatures(c, MK.class);
				} else throw new IllegalArgumentException();
				// A class whose filtering keeps no methods gives an empty string and adds no
				// separator.
				if (!((s.length() == 0))) {
					bs.append(s).append(':');
				}
			}

			/*
			 * Replace the last ':' with a terminating NUL
			 */

			int len = bs.length();
			if (len != 0) {
				// For the entries "A" and "B", the builder holds "A:B:", and this turns it into
				// "A:B\0".
				bs.setCharAt(len - 1, (char) 0);
				try {
					// The charset name passed to getBytes is built by decodeString.
					descriptorBytes = (((String) bs.toString()).getBytes(decodeString(5, 0, '\u19ff').intern()));
				} catch (UnsupportedEncodingException e) {
					// sneakyThrow throws the checked exception itself, so this throw is never
					// reached; it only satisfies the compiler.
					throw MethodSignatures.<RuntimeException>sneakyThrow(e);
				}
			};
		}
		return descriptorBytes;
	}
	

	
	/*
	* Collects method signatures of a class, filtering by just one annotation.
	*/
     private static String collectMethodSignatures(Class c
		, Class annot) {
		LightArrayList fm = new LightArrayList();
		Method[] methods = c.getDeclaredMethods();
		// Once set, unannotated methods are ignored and only annotated ones are added; with a null
		// annot every non-abstract method is kept.
		boolean fallback = false;
		/*
		* Once a method carrying the annotation is found, only
		* annotated methods are kept.
		*/
		for (int i = 0, l = methods.length; i < l; i++) {
			// Synthetic methods are skipped.
			if (methods[i].isSynthetic()) {
			}
			else if (!(Modifier.isAbstract(methods[i]
						   .getModifiers()))) {
				if (annot == null || !methods[i].
						isAnnotationPresent(annot)) {
					if (!(fallback)) {
						fm.add(methods[i]);
					}
				} else {
					// For a(), b(), @annot c(), d(), a and b are added, then cleared when c is
					// found, and d is skipped, leaving only c.
					if (!(fallback)) {
						fm.clear();
						fallback = true;
					}
					fm.add(methods[i]);
				}
			}
		}
		methods = (Method[]) fm.toArray(new Method[fm.size()]);
		StringBuilder ms = new StringBuilder();
		if (methods.length > 0) {
			/*
			 * Result looks like:
			 * foo/Bar,name|(params)returnType|isStatic,...
			 */

			ms.append(((String) c
					.getName().replace('.','/')));
			ms.append(',');

			for (int i = 0, l = methods.length; i < l; i++) {
				ms.append(((String) methodSignature(methods[i])));
				ms.append(',');
			}

			// Remove the last ','

			int len = ms.length();
			// Drops the trailing comma, so String c() gives "foo/Bar,c|()Ljava/lang/String;|0".
			ms.deleteCharAt(len - 1);
		}

		return ms.toString();
	}

	/*
	 * Decodes a string from the character table.
	 */
	private static String decodeString(final int size
			, final int start, char mask) {
		char xor[] = new char[size];
		int i = 0;
		while (i < size) {
			// Multiplying i by the long key and XORing with the mask gives a long that the cast
			// truncates to 16 bits. start + size must not exceed the table length.
			xor[i] = (char) (charTable[start + i] ^ (i * xorKey) ^ mask);
			i++;
		}
		return new String(xor);
	}
	
	/*
	* Type descriptor of a class.
	*/

     private static String typeCode(Class c) {
                 String type;
                 // Primitive names are looked up in typeNames; a name with no entry gives null.
                 if (c.isPrimitive())
                	 type = (String)typeNames.get(c.getName());
                 else if (c.isArray())
                     type = c.getName().replace('.','/');
                 else type = new StringBuilder().
                         append("L").
                         append(c.getName().
                             replace('.','/')).
                         append(';').
                         toString();
		return type;
	}
     
 	/*
 	 * Method signature pattern: methodName|(paramType)returnType|isStatic
 	 */
     private static String methodSignature(Method m) {
 		/*
 		 * Abstract methods are rejected.
 		 */

 		if (!Modifier.isAbstract(m.getModifiers())) {
 			StringBuilder ms = new StringBuilder();
 			// static String f(String[], Object) becomes
 			// "f|([Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/String;|1".
 			ms.append(m.getName());
 			ms.append("|(");
 			for (final Class p : m.getParameterTypes()) {
 				ms.append(typeCode(p));
 			}
 			ms.append(')').append(typeCode(m.getReturnType()))
 					.append('|').append(
 							Modifier.isStatic(m.getModifiers()) ? 1 : 0);
 			return ms.toString();
 		} else {
 			// Reached when toDescriptorBytes is given an abstract Method directly; the class path
 			// filters abstract methods out first.
 			throw new IllegalArgumentException();
 		}
 	}

	/*
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so any Throwable is thrown even though the method does not
		// declare it.
		throw (T) thrown;
	}
}
