/*
 * Wraps one native routine through JNA. A byte buffer, an int argument and an int result each live
 * in off-heap memory, and the native call receives only masked addresses of them. Callers first
 * fill the buffer (setBufByteBufferSize, setBufByteArray, setBufString or the pointer setters) and
 * set the int with setNumIntValue. They then call invoke, which allocates the result block, passes
 * the three masked addresses and reads back the int found at the result offset. The buffer and
 * result groups each keep a data block with a fixed data offset, an 8-byte cell holding the data
 * address, and an 8-byte block holding the masked address of that cell. The int group has no cell
 * and masks the data address directly. Two static counters are shared by all instances and
 * rewritten by most calls. dispose, also run from finalize, frees every block.
 */
package com.welrotec.ddl.sdk.common.internal.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.nio.charset.Charset;

public class Ddl_generate_rand_byteSecureChannel {

	/**
	 * Length given to the last setBufByteBufferSize; getBufByteArray() copies exactly this many
	 * bytes.
	 */
	private int bufSize=0;
	/**
	 * Data block of the byte buffer; null until setBufByteBufferSize runs, and every accessor that
	 * needs it throws IOException while it is null.
	 */
	private ReactiveMemory mainBuf=null;

	// Counters mixed on each call; their parity selects between branches.
	private static int stateA=1;
	private static int stateB;
	static
	{
		// Runs once at class load and seeds stateB from stateA: with stateA 1, both is 1, either
		// is 0x43 and next is 1+0x43 = 68, so stateB starts at 68.
		int state=stateA;
		int both=state&0x43;
		int either=-(-(state^0x43|both));
		int next=(both&either)+(either|both);
		stateB=next%128;

		if((next%2!=0?22:23)!=23)
		{
			int fault=9/0;
		}
	}
	/**
	 * Extra bytes added to each buffer allocation; the block holds size+0x9d (157) bytes, so data
	 * placed at bufOffset 0x68 (104) ends 53 bytes before the block does.
	 */
	private static int bufGarbage=0x9d;
	private static int bufOffset=0x68;
	/**
	 * Eight-byte cell holding an address, normally mainBuf+bufOffset; the native side reaches the
	 * buffer through it, so setBufByteBufferPointer or setBufPointerValue can send other memory
	 * instead.
	 */
	private ReactiveMemory pointerBuf=null;
	/**
	 * Masked address of pointerBuf's own cell, produced by
	 * encrypt_ddl_generate_rand_byte_buf_Address; invoke passes this for the buffer argument.
	 */
	private ReactiveMemory blobBuf=null;

	/**
	 * With an int size of 4, mainNum is 4+0x7d = 129 bytes, and the value sits at numOffset 0x56
	 * (86), bytes 86 to 89.
	 */
	private static int numGarbage=0x7d;
	private static int numOffset=0x56;
	private ReactiveMemory mainNum=null;
	/**
	 * Masked address of mainNum+numOffset, the int's own address, with no pointer cell in between.
	 */
	private ReactiveMemory blobNum=null;

	/**
	 * mainRetVal is 4+0x69 = 109 bytes, and invoke reads the result int at retValOffset 0x56 (86).
	 */
	private static int retValGarbage=0x69;
	private static int retValOffset=0x56;
	private ReactiveMemory mainRetVal=null;
	private ReactiveMemory pointerRetVal=null;
	private ReactiveMemory blobRetVal=null;

	/**
	 * Holds the same identifier as the native method that invoke calls through NativeSignatureO.
	 */
	public static String newFunctionName=new String("_F9sDkdS2hkafrAZj57axqMZSJ9r1safVz");

	@Override
	protected void finalize()
	{
		int state=stateB;
		int both=state&0xb;
		int either=-(-(state|0xb));
		int next=(both^either)+((either&both)<<1);
		stateA=next%128;

		int parity=next%2==0?0:1;

		dispose();

		if(parity==0)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
	}

	/**
	 * Frees the three buffer blocks in the order data, pointer cell, masked address. Each field is
	 * set to null in a finally block, so it is cleared even if the free throws. A null field is
	 * skipped, so a repeated call frees nothing.
	 */
	protected void dispose_buf()
	{
		int state=stateA;
		int diff=state&~0x11|~state&0x11;
		int carry=-(-((state&0x11)<<1));
		int next=((diff|carry)<<1)-(carry^diff);
		stateB=next%128;

		mainDone:
		{
			if((next%2!=0?1:0)!=1)
			{
				if((mainBuf!=null?0:1)!=0)
				{
					break mainDone;
				}
			}
			else
			{
				ReactiveMemory main=mainBuf;
				int mainFault=56/0;
				if((main!=null?89:18)!=89)
				{
					break mainDone;
				}
			}
			try
			{
				mainBuf.dispose();
			}
			finally
			{
				mainBuf=null;
			}
			int mainState=stateB;
			int mainNext=(mainState&~0x65|~mainState&0x65)-~((mainState&0x65)<<1)-1;
			stateA=mainNext%128;
			int mainParity=mainNext%2;
		}

		ReactiveMemory pointer=pointerBuf;
		if((pointer!=null?1:0)!=0)
		{
			int pointerState=stateB;
			int pointerNext=(pointerState&0x67)+(pointerState|0x67);
			stateA=pointerNext%128;
			int pointerParity=pointerNext%2==0?0:1;
			pointerDone:
			{
				try
				{
					if(pointerParity!=0)
					{
						pointer.dispose();
						break pointerDone;
					}
					pointer.dispose();
				}
				finally
				{
					pointerBuf=null;
				}
				((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
				throw null;
			}
		}

		ReactiveMemory blob=blobBuf;
		if((blob!=null?94:14)==94)
		{
			int blobState=stateB;
			int blobBoth=blobState&1;
			int blobEither=blobState^1|blobBoth;
			int blobNext=(blobBoth&blobEither)+(blobEither|blobBoth);
			stateA=blobNext%128;
			int blobParity=blobNext%2;
			try
			{
				blob.dispose();
			}
			finally
			{
				blobBuf=null;
			}
			int afterState=stateB;
			int afterSum=(afterState^0x3b|afterState&0x3b)<<1;
			int afterDiff=-(~afterState&0x3b|afterState&~0x3b);
			int afterNext=(afterSum&afterDiff)+(afterDiff|afterSum);
			stateA=afterNext%128;
			int afterParity=afterNext%2;
		}

		int exitState=stateB;
		int exitSum=(exitState|0x43)<<1;
		int exitDiff=-(~exitState&0x43|exitState&~0x43);
		int exitNext=((exitSum|exitDiff)<<1)-(exitDiff^exitSum);
		stateA=exitNext%128;

		if((exitNext%2==0?1:0)!=1)
		{
			return;
		}
		int exitFault=60/0;
	}

	// Splits the address into bytes, masks them with a rolling key and packs them again.
	private ReactiveMemory encrypt_ddl_generate_rand_byte_buf_Address(long parm1)
	{
		// Returns a fresh 8-byte block owned by the caller; setBufByteBufferSize stores it in
		// blobBuf and dispose_buf frees it.
		ReactiveMemory enc_parm1=new ReactiveMemory(Native.getNativeSize(long.class)*1);
		// getNativeSize(long)/getNativeSize(byte) is 8/1, so the address is handled as eight
		// bytes.
		byte[] accum=new byte[Native.getNativeSize(long.class)/Native.getNativeSize(byte.class)];
		// Seed of the rolling key; its low byte masks the first address byte.
		int rndm=1160973306;
		int splitNext=stateA+18-1;
		stateB=splitNext%128;
		int splitParity=splitNext%2;
		int zero=0;
		int pos=0;
		// Byte i takes bits 8i to 8i+7 of the address, so accum is little-endian with accum[0] the
		// lowest byte. The right shift is signed, but the cast to byte keeps only the low eight
		// bits, so byte 7 comes out right.
		while(pos<Native.getNativeSize(long.class)/Native.getNativeSize(byte.class))
		{
			int curBytePos=pos*8;
			accum[pos]=(byte)((0xffL<<curBytePos&parm1)>>curBytePos);
			pos++;
			int splitState=stateA;
			int splitSum=(splitState^0x55|splitState&0x55)<<1;
			int splitDiff=-(~splitState&0x55|splitState&~0x55);
			int splitStep=(splitSum^splitDiff)+((splitDiff&splitSum)<<1);
			stateB=splitStep%128;
			int splitStepParity=splitStep%2;
		}

		int xorState=stateA;
		int xorNext=(xorState&0x21)+(xorState|0x21);
		stateB=xorNext%128;
		int xorParity=xorNext%2;
		int xorPos=0;
		// Each step XORs accum[i] with the key's low byte. keptBits is value&~key and flippedBits
		// is ~value&key, and their OR equals value^key. accumInv is the complement of the original
		// byte, taken before the XOR.
		while(xorPos<Native.getNativeSize(long.class)/Native.getNativeSize(byte.class))
		{
			byte valueByte=accum[xorPos];
			int accumVal=valueByte&0xff;
			int zeroPart=accumVal&0;
			int notPart=(accumVal&0|~accumVal&~0)&~0;
			int accumInv=zeroPart&notPart|zeroPart^notPart;
			byte valueIntByte=(byte)(rndm&0xff);
			int keptBits=(valueIntByte&0|~valueIntByte&~0)&valueByte;
			int flippedBits=(valueByte|0xffffffff)&~(valueByte&~0)&valueIntByte;
			accum[xorPos]=(byte)(flippedBits&keptBits|keptBits^flippedBits);
			// The new key is (rndm<<i | rndm>>>(31-i)) times accumInv; the right-shift count
			// shiftMix+((negShift^31)|shiftMix) works out to 31-i%32. Because accumInv comes from
			// the address, each later mask byte depends on all earlier address bytes. At i=0 the
			// key becomes (rndm | rndm>>>31) * ~accum[0].
			int rotLeft=rndm<<xorPos%(Native.getNativeSize(int.class)*8);
			int bitWidth=Native.getNativeSize(int.class)*8;
			int widthMix=((bitWidth|0xffffffff)<<1)-~bitWidth;
			int negShift=-(xorPos%(Native.getNativeSize(int.class)*8));
			int shiftMix=widthMix&negShift;
			int rotRight=rndm>>>shiftMix-~(negShift^widthMix|shiftMix)-1;
			int rotBoth=rotLeft&rotRight;
			rndm=((rotLeft|rotRight)&~rotBoth|rotBoth)*accumInv;
			// Adds one to xorPos. An even i gives (i|1)+0, and an odd i gives (i-1)+2.
			int lowBit=xorPos&1;
			int highBits=(xorPos|1)&~lowBit;
			int carry=-(-(lowBit<<1));
			xorPos=((highBits&carry)<<1)+(highBits^carry);
			int xorStepState=stateB;
			int xorStep=(xorStepState&0x48)+(xorStepState|0x48)-1;
			stateA=xorStep%128;
			int xorStepParity=xorStep%2;
		}

		int packState=stateB;
		int packNext=(packState&0x31)+(packState|0x31);
		stateA=packNext%128;
		int packParity=packNext%2;
		long llval=0L;
		int packPos=0;
		while((packPos<Native.getNativeSize(long.class)/Native.getNativeSize(byte.class)?0:1)==0)
		{
			int packStepState=stateB;
			int packStep=(packStepState&0x4d)+(packStepState|0x4d);
			stateA=packStep%128;
			int packStepParity=packStep%2;
			// Reassembles the masked bytes little-endian, the inverse of the split loop; &0xff
			// stops a negative byte from spreading sign bits into the higher bytes.
			llval|=(long)(accum[packPos]&0xff)<<packPos*8;
			// Adds one to packPos. shifted is packPos+16 and lowered is shifted-1; the last line
			// is 2(x|y)-(x^y) = x+y with y = 0xfffffff2 (-14), giving packPos+1.
			int shifted=(packPos^0x10)+((packPos&0x10)<<1);
			int lowered=~shifted+((shifted&~0)<<1);
			int masked=lowered&~0xd;
			packPos=((lowered^0xfffffff2|masked)<<1)-((lowered|0xfffffff2)&~masked);
			int packAfter=packStepState+106-0-1;
			stateA=packAfter%128;
			int packAfterParity=packAfter%2;
		}
		enc_parm1.setLong(0L,llval);

		int exitState=stateB;
		int exitNext=((exitState|0x5b)<<1)-~-(exitState^0x5b)-1;
		stateA=exitNext%128;

		if((exitNext%2!=0?1:zero)!=1)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		return(enc_parm1);
	}

	/**
	 * Rebuilds all three buffer blocks for a new length. The old data block is freed and replaced,
	 * so earlier contents are lost. The pointer cell is then aimed at the new data, and the masked
	 * address is remade last.
	 */
	public void setBufByteBufferSize(int size)
	{
		int state=stateA;
		int zero=0;
		int next=(state^0x12)+((state&0x12)<<1)-0-1;
		int nextState=next%128;
		stateB=nextState;
		int parity=next%2;

		this.bufSize=size;
		ReactiveMemory main=mainBuf;
		if((main!=null?0:1)==0)
		{
			int mainDiff=nextState^0x27;
			int mainNext=((nextState&0x27|mainDiff)<<1)-~-mainDiff-1;
			stateA=mainNext%128;
			int mainParity=mainNext%2==0?77:98;
			mainDone:
			{
				try
				{
					if(mainParity==98)
					{
						main.dispose();
						break mainDone;
					}
					main.dispose();
				}
				finally
				{
					mainBuf=null;
				}
				throw null;
			}
		}
		// size - ~0x9d - 1 equals size + 0x9d. For size 16 that is 173 bytes, with data at 104 to
		// 119; a size of 0 still yields a 157-byte block.
		mainBuf=new ReactiveMemory(Native.getNativeSize(byte.class)*size-~bufGarbage-1);
		ReactiveMemory pointer=pointerBuf;
		if((pointer!=null?54:93)==54)
		{
			int pointerState=stateA;
			int pointerNext=(pointerState&9)+(pointerState|9);
			stateB=pointerNext%128;
			int pointerParity=pointerNext%2;
			try
			{
				pointer.dispose();
			}
			finally
			{
				pointerBuf=null;
			}
			int afterState=stateA;
			int afterSum=(afterState&0xc)+(afterState|0xc);
			int afterNext=(afterSum&~0)+(afterSum|0xffffffff);
			stateB=afterNext%128;
			int afterParity=afterNext%2;
		}
		pointerBuf=new ReactiveMemory(Native.getNativeSize(long.class)*1);
		// The cell stores mainBuf+bufOffset, the first data byte rather than the block start; it
		// must be written after mainBuf is replaced because it embeds that block's address.
		pointerBuf.setPointer(0L,new Pointer(Pointer.nativeValue(mainBuf)+bufOffset));
		ReactiveMemory blob=blobBuf;
		if((blob!=null?1:zero)==1)
		{
			int blobState=stateA;
			int blobBoth=blobState&0x53;
			int blobNext=((blobState^0x53|blobBoth)<<1)-((blobState|0x53)&~blobBoth);
			stateB=blobNext%128;
			int blobParity=blobNext%2;
			try
			{
				blob.dispose();
			}
			finally
			{
				blobBuf=null;
			}
			int blobAfterState=stateA;
			int blobAfterDiff=blobAfterState^0x47;
			int blobAfterCarry=(blobAfterState&0x47)<<1;
			int blobAfterNext=(blobAfterDiff^blobAfterCarry)+((blobAfterCarry&blobAfterDiff)<<1);
			stateB=blobAfterNext%128;
			int blobAfterParity=blobAfterNext%2;
		}
		// Masks the address of the cell, not of the data, so the native side dereferences once to
		// reach the buffer. This must follow the new pointerBuf, since a new cell has a new
		// address.
		blobBuf=encrypt_ddl_generate_rand_byte_buf_Address(Pointer.nativeValue(pointerBuf));

		int exitState=stateA;
		int exitDiff=exitState&~0x65|~exitState&0x65;
		int exitCarry=-(-((exitState&0x65)<<1));
		int exitNext=((exitDiff|exitCarry)<<1)-(exitCarry^exitDiff);
		stateB=exitNext%128;
		int exitParity=exitNext%2;
	}

	/**
	 * Overwrites the cell with ptr, so invoke hands the native side caller-owned memory. mainBuf
	 * stays allocated, and the byte and string accessors keep using mainBuf, not ptr. A later
	 * setBufByteBufferSize points the cell back at mainBuf.
	 */
	public void setBufByteBufferPointer(long ptr) throws IOException
	{
		int state=stateB;
		int both=state&1;
		int next=((state^1|both)<<1)-((state|1)&~both);
		stateA=next%128;
		int parity=next%2;

		if(mainBuf==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		pointerBuf.setPointer(0L,new Pointer(ptr));

		int exitNext=stateB+71;
		stateA=exitNext%128;
		if((exitNext%2==0?67:34)==67)
		{
			throw null;
		}
	}

	/**
	 * pos is not compared with bufSize; position 0 is the first data byte.
	 */
	public byte getBufByteAt(int pos) throws IOException
	{
		byte ret;

		int next=stateB+103;
		stateA=next%128;
		int parity=next%2;

		ReactiveMemory main=mainBuf;
		if(main==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		int offset=bufOffset;
		// The index is (pos^offset)+((pos&offset)<<1), which equals pos+offset; pos 3 reads byte
		// 107.
		int both=pos&offset;
		int either=pos|offset;
		ret=main.getByte((both^either)+((either&both)<<1));

		int exitState=stateB;
		int exitNext=((exitState|0x23)<<1)-~-(~exitState&0x23|exitState&~0x23)-1;
		stateA=exitNext%128;
		int exitParity=exitNext%2;
		return ret;
	}

	public void setBufByteAt(int pos,byte value) throws IOException
	{
		int state=stateA;
		int both=state&0x61;
		int diff=(state|0x61)&~both;
		int carry=-(-(both<<1));
		int next=(diff^carry)+((diff&carry)<<1);
		stateB=next%128;
		int parity=next%2;
		int zero=0;

		if((parity!=0?1:0)!=0)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		ReactiveMemory main=mainBuf;
		if(main==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		int offset=bufOffset;
		// 2(pos|offset)-(pos^offset) equals pos+offset, so writes land on the same bytes
		// getBufByteAt reads.
		main.setByte(((pos|offset)<<1)-(pos^offset),value);

		int exitState=stateB;
		int exitDiff=exitState&~0x3f|~exitState&0x3f;
		int exitCarry=(exitState&0x3f)<<1;
		int exitNext=((exitDiff|exitCarry)<<1)-(exitCarry^exitDiff);
		stateA=exitNext%128;

		if((exitNext%2!=0?1:zero)!=1)
		{
			throw null;
		}
	}

	/**
	 * Copies bufSize bytes starting at the data offset into a new array; after setBufString this
	 * includes the trailing zero byte.
	 */
	public byte[] getBufByteArray() throws IOException
	{
		byte[] aux;

		int state=stateA;
		int next=(state^0x37)+((state&0x37)<<1);
		stateB=next%128;

		if((next%2!=0?28:46)!=46)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		ReactiveMemory main=mainBuf;
		if(main==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		int size=bufSize;
		aux=new byte[size];

		int offset=-(-bufOffset);
		// offsetPlusOne is -(~offset) = offset+1; adding offsetSum|0xffffffff (-1) brings the read
		// start back to 104.
		int offsetPlusOne=-(~offset&~0|offset&0);
		int offsetSum=(offsetPlusOne&0)+(offsetPlusOne|0);
		main.read((offsetSum&~0)+(offsetSum|0xffffffff),aux,0,size);

		int exitState=stateB;
		int exitNext=(exitState&~0xd|~exitState&0xd)-~-(-((exitState&0xd)<<1))-1;
		stateA=exitNext%128;

		if((exitNext%2==0?1:0)==1)
		{
			throw null;
		}
		return(aux);
	}

	/**
	 * Reads size bytes from the data offset whatever bufSize is; size 0 returns an empty array.
	 */
	public byte[] getBufByteArray(int size) throws IOException
	{
		byte[] aux;

		int next=stateA+3;
		stateB=next%128;

		if((next%2!=0?31:44)==31)
		{
			throw null;
		}
		ReactiveMemory main=mainBuf;
		if(main==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		aux=new byte[size];

		int offset=bufOffset;
		int offsetCopy=offset^0;
		// The expression is 2*offset-offset, which is simply offset.
		main.read(((offset&0|offsetCopy)<<1)-offsetCopy,aux,0,size);

		int exitState=stateB;
		int exitBoth=exitState&0xb;
		int exitEither=-(-(exitState^0xb|exitBoth));
		int exitNext=(exitBoth^exitEither)+((exitEither&exitBoth)<<1);
		stateA=exitNext%128;

		if((exitNext%2==0?1:0)!=0)
		{
			throw null;
		}
		return(aux);
	}

	/**
	 * Fills the caller's array with aux.length bytes from the data offset; invoke(byte[],int) uses
	 * this to copy the buffer back into its argument.
	 */
	public void getBufByteArray(byte[] aux) throws IOException
	{
		int state=stateA;
		int both=state&5;
		int either=state^5|both;
		int next=(both&either)+(either|both);
		stateB=next%128;
		int parity=next%2;

		ReactiveMemory main=mainBuf;
		if(main==null)
		{
			throw(new IOException("must call setBufByteBufferSize first"));
		}
		int offset=-(-bufOffset);
		int offsetDiff=~offset&0|offset&~0;
		int offsetCarry=-(-((offset&0)<<1));
		main.read((offsetDiff^offsetCarry)+((offsetCarry&offsetDiff)<<1),aux,0,aux.length);

		int exitState=stateB;
		int exitBoth=exitState&0x61;
		int exitNext=exitBoth+(exitState^0x61|exitBoth);
		stateA=exitNext%128;
		int exitParity=exitNext%2;
	}

	/**
	 * Resizes the buffer to aux.length, which frees the old data, and copies aux to the data
	 * offset; the resize must come first because it replaces mainBuf.
	 */
	public void setBufByteArray(byte[] aux) throws IOException
	{
		int state=stateB;
		int next=(state&0x4f)+(state|0x4f);
		stateA=next%128;

		if((next%2==0?13:25)!=13)
		{
			setBufByteBufferSize(aux.length);
			mainBuf.write(bufOffset+0,aux,0,aux.length);
		}
		else
		{
			setBufByteBufferSize(aux.length);
			mainBuf.write(1>>>bufOffset,aux,1,aux.length);
		}
	}

	/**
	 * Delegates using the name of the JVM default charset.
	 */
	public String getBufString() throws IOException
	{
		String ret;

		int state=stateA;
		int both=state&0x69;
		int next=((state|0x69)&~both)-~-(-(both<<1))-1;
		stateB=next%128;
		int parity=next%2;

		ret=getBufString(Charset.defaultCharset().name());

		int exitState=stateB;
		int exitBoth=exitState&0x47;
		int exitNext=exitBoth+(exitState^0x47|exitBoth);
		stateA=exitNext%128;
		int exitParity=exitNext%2;
		return(ret);
	}

	/**
	 * Decodes with JNA's getString from the data offset up to the first zero byte, so a string
	 * stored by setBufString reads back whole.
	 */
	public String getBufString(String charSetName) throws IOException
	{
		int sum=stateB+105;
		int one=1;
		int lowered=sum-1;
		int next=((lowered|0xffffffff)<<1)-~lowered;
		stateA=next%128;

		bufReady:
		{
			if((next%2==0?0:1)!=0)
			{
				if(mainBuf==null)
				{
					break bufReady;
				}
			}
			else
			{
				ReactiveMemory checkedBuf=mainBuf;
				int fault=39/0;
				if(checkedBuf==null)
				{
					break bufReady;
				}
			}
			ReactiveMemory main=mainBuf;
			int offset=-(-bufOffset);
			String ret=main.getString((offset^0)+((offset&0)<<1),charSetName);

			int exitNext=stateA+50-1;
			stateB=exitNext%128;

			if((exitNext%2==0?0:one)!=0)
			{
				((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
				throw null;
			}
			return(ret);
		}
		// Reached only when mainBuf is null.
		throw(new IOException("must call setBufByteBufferSize first"));
	}

	public void setBufString(String val) throws IOException
	{
		int state=stateB;
		int next=(state&0x28)+(state|0x28)-1;
		stateA=next%128;

		if((next%2!=0?0:1)!=0)
		{
			setBufString(val,Charset.defaultCharset());
			throw null;
		}
		setBufString(val,Charset.defaultCharset());
	}

	/**
	 * Encodes val with charSet and stores it zero-terminated, sizing the buffer to
	 * bytes.length+2-1, that is length+1. In UTF-8, "abc" fills bytes 104 to 106, and the zero
	 * goes at 107.
	 */
	protected void setBufString(String val,Charset charSet) throws IOException
	{
		int next=stateB+96-1;
		stateA=next%128;

		if((next%2==0?0:1)!=0)
		{
			byte[] bytes=val.getBytes(charSet);
			setBufByteBufferSize(bytes.length+2-1);
			ReactiveMemory main=mainBuf;
			int offset=-(-bufOffset);
			int offsetZero=offset&0;
			main.write(((offset|0)&~offsetZero)+(offsetZero<<1),bytes,0,bytes.length);
			ReactiveMemory mainAgain=mainBuf;
			int length=bytes.length;
			// offsetPlusOne is -~bufOffset = 105, so the zero byte goes at length+105-1 =
			// length+104, right after the last string byte.
			int offsetPlusOne=-~-(-bufOffset);
			mainAgain.setByte((length^offsetPlusOne)+((length&offsetPlusOne)<<1)-0-1,(byte)0);
		}
		else
		{
			byte[] bytes=val.getBytes(charSet);
			int length=bytes.length;
			int lowBit=length&1;
			setBufByteBufferSize(lowBit+(length^1|lowBit));
			mainBuf.write(1>>>bufOffset,bytes,1,bytes.length);
			mainBuf.setByte(bytes.length%bufOffset,(byte)1);
		}
	}

	/**
	 * Returns the address held in the pointer cell, normally mainBuf+bufOffset. If no buffer
	 * exists yet, it first makes one of Native.POINTER_SIZE bytes so that pointerBuf is not null
	 * when read.
	 */
	public Object getBufObjectValue()
	{
		int state=stateB;
		int both=state&0x2f;
		int either=state^0x2f|both;
		int next=(both&either)+(either|both);
		int nextState=next%128;
		stateA=nextState;
		int parity=next%2;

		ReactiveMemory main=mainBuf;
		int zero=0;
		if((main==null?1:0)!=0)
		{
			int initNext=(nextState^0x67)+((nextState&0x67)<<1);
			stateB=initNext%128;
			int initParity=initNext%2;
			setBufByteBufferSize(Native.POINTER_SIZE);
			int afterState=stateB;
			int afterBoth=afterState&0x6f;
			int afterNext=afterBoth+(afterState^0x6f|afterBoth);
			stateA=afterNext%128;
			int afterParity=afterNext%2;
		}
		Object ret=pointerBuf.getPointer(0L);

		int exitState=stateB;
		int exitDiff=exitState^0x59;
		int exitCarry=-(-((exitState&0x59)<<1));
		int exitNext=(exitDiff&exitCarry)+(exitCarry|exitDiff);
		stateA=exitNext%128;

		if((exitNext%2!=0?1:zero)==0)
		{
			throw null;
		}
		return(ret);
	}

	/**
	 * Resets the buffer to POINTER_SIZE bytes, then overwrites the cell with the first
	 * POINTER_SIZE bytes of val. val must be a byte[], or the cast throws ClassCastException.
	 * Those bytes become the address the native side follows.
	 */
	public void setBufObjectValue(Object val)
	{
		int next=stateA+91;
		stateB=next%128;
		int parity=next%2;

		setBufByteBufferSize(Native.POINTER_SIZE);

		pointerBuf.write(0L,(byte[])val,0,Native.POINTER_SIZE);

		int exitState=stateB;
		int exitDiff=exitState&~0x57|~exitState&0x57;
		int exitCarry=(exitState&0x57)<<1;
		int exitNext=(exitDiff&exitCarry)+(exitCarry|exitDiff);
		stateA=exitNext%128;

		if((exitNext%2==0?49:80)==49)
		{
			throw null;
		}
	}

	/**
	 * Returns the cell's content as a Pointer; like getBufObjectValue, it allocates a POINTER_SIZE
	 * buffer first when mainBuf is null.
	 */
	public Pointer getBufPointerValue()
	{
		Pointer ret;

		int state=stateA;
		int next=(state&0xd)+(state|0xd);
		int nextState=next%128;
		stateB=nextState;

		if((next%2!=0?0:1)!=1)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		if((mainBuf==null?87:51)==87)
		{
			int initDiff=nextState&~0x15|~nextState&0x15;
			int initCarry=-(-((nextState&0x15)<<1));
			int initNext=(initDiff&initCarry)+(initCarry|initDiff);
			stateA=initNext%128;
			int initParity=initNext%2;
			setBufByteBufferSize(Native.POINTER_SIZE);
			int afterState=stateB;
			int afterBoth=afterState&0x19;
			int afterDiff=(afterState|0x19)&~afterBoth;
			int afterCarry=afterBoth<<1;
			int afterNext=(afterDiff^afterCarry)+((afterDiff&afterCarry)<<1);
			stateA=afterNext%128;
			int afterParity=afterNext%2;
		}

		ret=pointerBuf.getPointer(0L);

		int exitState=stateA;
		int exitNext=(exitState&0x6d)+(exitState|0x6d);
		stateB=exitNext%128;

		if((exitNext%2!=0?67:89)==67)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		return(ret);
	}

	/**
	 * Allocates a fresh POINTER_SIZE buffer, then replaces the cell's address with val, so the
	 * native side gets val rather than the new data block.
	 */
	public void setBufPointerValue(Pointer val)
	{
		int state=stateA;
		int next=(state&0x55)+(state|0x55);
		stateB=next%128;

		if((next%2)!=0)
		{
		}
		setBufByteBufferSize(Native.POINTER_SIZE);
		pointerBuf.setPointer(0L,val);

		int exitNext=stateB+37;
		stateA=exitNext%128;
		int exitParity=exitNext%2;
	}

	/**
	 * Frees mainNum, then blobNum, setting each field to null in finally; a null field is skipped.
	 */
	protected void dispose_num()
	{
		int state=stateA;
		int both=state&0x11;
		int next=both+(state^0x11|both);
		int nextState=next%128;
		stateB=nextState;
		int parity=next%2;

		ReactiveMemory main=mainNum;
		if((main!=null?69:15)==69)
		{
			int mainNext=(nextState^0x1e)+((nextState&0x1e)<<1)-1;
			stateA=mainNext%128;
			int mainParity=mainNext%2==0?32:44;
			mainDone:
			{
				try
				{
					if(mainParity==44)
					{
						main.dispose();
						break mainDone;
					}
					main.dispose();
				}
				finally
				{
					mainNum=null;
				}
				((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
				throw null;
			}
			int afterState=stateB;
			int afterEither=afterState|0x3b;
			int afterNext=(afterEither<<1)-~-(~(afterState&0x3b)&afterEither)-1;
			stateA=afterNext%128;
			int afterParity=afterNext%2;
		}

		ReactiveMemory blob=blobNum;
		if((blob!=null?35:12)==35)
		{
			int blobNext=stateB+8-1;
			stateA=blobNext%128;
			int blobParity=blobNext%2;
			try
			{
				blob.dispose();
			}
			finally
			{
				blobNum=null;
			}
			int blobAfterState=stateB;
			int blobAfterSum=(blobAfterState&0x12)+(blobAfterState|0x12);
			int blobAfterNext=~blobAfterSum+((blobAfterSum&~0)<<1);
			stateA=blobAfterNext%128;
			int blobAfterParity=blobAfterNext%2;
		}

		int exitState=stateA;
		int exitNext=(exitState&0x57)+(exitState|0x57);
		stateB=exitNext%128;
		int exitParity=exitNext%2;
	}

	// Stores the address XOR-masked with a fixed value.
	private ReactiveMemory encrypt_ddl_generate_rand_byte_num_Address(long parm2)
	{
		ReactiveMemory enc_parm2=new ReactiveMemory(Native.getNativeSize(long.class)*1);
		// The mask 0x7b7db8a3 fits in 31 bits, so only the low 32 bits of the address change, and
		// XOR with the same mask gives the address back.
		enc_parm2.setLong(0L,parm2^0x7b7db8a3L);

		int state=stateA;
		int diff=state^0x63;
		int carry=(state&0x63)<<1;
		int next=(diff&carry)+(carry|diff);
		stateB=next%128;
		int parity=next%2;
		return(enc_parm2);
	}

	/**
	 * Each call frees and reallocates both int blocks, so the masked address changes every time,
	 * and blobNum must be rebuilt after mainNum.
	 */
	public void setNumIntValue(int val)
	{
		int state=stateB;
		int both=state&0x5d;
		int either=state|0x5d;
		int next=(both^either)+((both&either)<<1);
		stateA=next%128;
		int parity=next%2;

		ReactiveMemory main=mainNum;
		if((main!=null?1:0)!=0)
		{
			int mainNext=(state&0x35)+(state|0x35);
			stateA=mainNext%128;
			int mainParity=mainNext%2;
			try
			{
				main.dispose();
			}
			finally
			{
				mainNum=null;
			}
			int afterState=stateB;
			int afterNext=((afterState|0x69)<<1)-(afterState^0x69);
			stateA=afterNext%128;
			int afterParity=afterNext%2;
		}
		int intSize=Native.getNativeSize(int.class)*1;
		int garbage=numGarbage;
		// (intSize&g)+(intSize|g) equals intSize+g, giving 4+0x7d = 129 bytes.
		mainNum=new ReactiveMemory((intSize&garbage)+(intSize|garbage));
		int offset=numOffset;
		int offsetZero=offset&0;
		int offsetCopy=-(-(offset^0|offsetZero));
		// offsetZero is 0 and offsetCopy is numOffset, so the int is written at offset 86.
		mainNum.setInt((offsetZero^offsetCopy)+((offsetCopy&offsetZero)<<1),val);

		ReactiveMemory blob=blobNum;
		if((blob!=null?41:52)!=52)
		{
			int blobState=stateB;
			int blobDiff=blobState^0x3f;
			int blobSum=(blobState&0x3f|blobDiff)<<1;
			int blobNeg=-blobDiff;
			int blobNext=(blobSum&blobNeg)+(blobSum|blobNeg);
			stateA=blobNext%128;
			int blobParity=blobNext%2;
			try
			{
				blob.dispose();
			}
			finally
			{
				blobNum=null;
			}
			int blobAfterState=stateB;
			int blobAfterBoth=blobAfterState&0x5f;
			int blobAfterNext=blobAfterBoth+(blobAfterState^0x5f|blobAfterBoth);
			stateA=blobAfterNext%128;
			int blobAfterParity=blobAfterNext%2;
		}
		blobNum=encrypt_ddl_generate_rand_byte_num_Address(Pointer.nativeValue(mainNum)+numOffset);

		int exitState=stateB;
		int exitBoth=exitState&0x21;
		int exitSum=(exitState^0x21|exitBoth)<<1;
		int exitNeg=-((exitState|0x21)&~exitBoth);
		int exitNext=(exitSum&exitNeg)+(exitNeg|exitSum);
		stateA=exitNext%128;
		int exitParity=exitNext%2;
	}

	/**
	 * Throws IOException until setNumIntValue has created mainNum.
	 */
	public int getNumIntValue() throws IOException
	{
		int state=stateB;
		int both=state&0x1f;
		int either=state^0x1f|both;
		int next=((both|either)<<1)-(either^both);
		stateA=next%128;

		if((next%2==0?0:1)==0)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
		ReactiveMemory main=mainNum;
		if(main==null)
		{
			throw(new IOException("must call setNumIntValue first"));
		}
		int offset=numOffset;
		int offsetPlusOne=0-(~offset&~0|offset&0);
		// offsetPlusOne is 0-~offset = offset+1; adding offsetPlusOne|0xffffffff (-1) returns to
		// offset 86.
		int ret=main.getInt((offsetPlusOne&~0)+(offsetPlusOne|0xffffffff));

		int exitState=stateB;
		int exitSum=(exitState^0x58)+((exitState&0x58)<<1);
		int exitNext=((exitSum|0xffffffff)<<1)-~exitSum;
		stateA=exitNext%128;
		int exitParity=exitNext%2;
		return(ret);
	}

	/**
	 * Frees result data, pointer cell and masked address in that order, setting each field to null
	 * in finally.
	 */
	protected void dispose_retValBuffer()
	{
		int next=stateB+123;
		int nextState=next%128;
		stateA=nextState;
		int parity=next%2;

		ReactiveMemory main=mainRetVal;
		if((main!=null?48:71)==48)
		{
			nextState+=88;
			int mainNext=nextState-1;
			stateB=mainNext%128;
			int mainParity=mainNext%2;
			try
			{
				main.dispose();
			}
			finally
			{
				mainRetVal=null;
			}
			int mainAfterState=stateB;
			int mainAfterNext=(mainAfterState&0x57)+(mainAfterState|0x57);
			stateA=mainAfterNext%128;
			int mainAfterParity=mainAfterNext%2;
		}

		ReactiveMemory pointer=pointerRetVal;
		int zero=0;
		if((pointer!=null?1:0)==1)
		{
			int pointerState=stateB;
			int pointerNext=(pointerState&0x3b)+(pointerState|0x3b);
			stateA=pointerNext%128;
			int pointerParity=pointerNext%2;
			try
			{
				pointer.dispose();
			}
			finally
			{
				pointerRetVal=null;
			}
			int pointerAfterState=stateB;
			int pointerAfterNext=((pointerAfterState|0x45)<<1)-(pointerAfterState^0x45);
			stateA=pointerAfterNext%128;
			int pointerAfterParity=pointerAfterNext%2;
		}

		ReactiveMemory blob=blobRetVal;
		if((blob!=null?0:1)!=1)
		{
			int blobState=stateB;
			int blobDiff=blobState&~0x2b|~blobState&0x2b;
			int blobCarry=(blobState&0x2b)<<1;
			int blobNext=(blobDiff^blobCarry)+((blobCarry&blobDiff)<<1);
			stateA=blobNext%128;
			int blobParity=blobNext%2;
			try
			{
				blob.dispose();
			}
			finally
			{
				blobRetVal=null;
			}
			int blobAfterState=stateA;
			int blobAfterBoth=blobAfterState&0x37;
			int blobAfterEither=-(-(blobAfterState|0x37));
			int blobAfterNext=((blobAfterBoth|blobAfterEither)<<1)-(blobAfterEither^blobAfterBoth);
			stateB=blobAfterNext%128;
			int blobAfterParity=blobAfterNext%2;
		}

		int exitState=stateA;
		int exitBoth=exitState&0x59;
		int exitEither=-(-(exitState|0x59));
		int exitNext=((exitBoth|exitEither)<<1)-(exitEither^exitBoth);
		stateB=exitNext%128;

		if((exitNext%2!=0?1:zero)==1)
		{
			((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
			throw null;
		}
	}

	// Stores the address XOR-masked with a fixed value.
	private ReactiveMemory encrypt_ddl_generate_rand_byte_retVal_Address(long parm3)
	{
		ReactiveMemory enc_parm3=new ReactiveMemory(Native.getNativeSize(long.class)*1);
		// Writes a fresh 8-byte block whose low 32 bits are XORed with 0x4945cdce, which also fits
		// in 31 bits.
		enc_parm3.setLong(0L,parm3^0x4945cdceL);

		int state=stateA;
		int next=((state^0x2d|state&0x2d)<<1)-~-(~state&0x2d|state&~0x2d)-1;
		stateB=next%128;

		if((next%2!=0?7:76)==7)
		{
			throw null;
		}
		return(enc_parm3);
	}

	/**
	 * Needs blobBuf from a buffer setter and blobNum from setNumIntValue; if either is null, it
	 * throws IOException. The result blocks are rebuilt on each call, so a previous result is not
	 * kept.
	 */
	public int invoke() throws IOException
	{
		int ret;

		int state=stateB;
		int both=state&0x5f;
		int next=((state^0x5f|both)<<1)-(~both&(state|0x5f));
		stateA=next%128;
		int parity=next%2;

		if((blobBuf!=null?1:0)==1)
		{
			int bufNext=(state^0x21)+((state&0x21)<<1);
			stateA=bufNext%128;

			if((bufNext%2==0?1:0)!=0)
			{
				((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
				throw null;
			}
			if(blobNum!=null)
			{
				int numDiff=state^0xd;
				int numNext=((state&0xd|numDiff)<<1)-~-numDiff-1;
				int numState=numNext%128;
				stateA=numState;
				int numParity=numNext%2;
				int shifted=numState+64;
				int shiftedNext=((shifted|0xffffffff)<<1)-~shifted;
				stateB=shiftedNext%128;
				int shiftedParity=shiftedNext%2;

				ReactiveMemory main=mainRetVal;
				if((main!=null?0:1)!=1)
				{
					int mainSum=(numState^0x6b|numState&0x6b)<<1;
					int mainDiff=-(~numState&0x6b|numState&~0x6b);
					int mainNext=(mainSum&mainDiff)+(mainDiff|mainSum);
					stateB=mainNext%128;
					int mainParity=mainNext%2!=0?1:0;
					mainDone:
					{
						try
						{
							if(mainParity!=1)
							{
								main.dispose();
								break mainDone;
							}
							main.dispose();
						}
						finally
						{
							mainRetVal=null;
						}
						int mainFault=89/0;
					}
				}
				int intSize=Native.getNativeSize(int.class)*1;
				int garbage=retValGarbage;
				int negGarbage=-(~garbage&~0|garbage&0);
				// negGarbage is -~0x69 = 106, and 2(a|b)-(a^b)-1 equals a+b-1, so the block is
				// 4+106-1 = 109 bytes.
				mainRetVal=new ReactiveMemory(((intSize|negGarbage)<<1)-(intSize^negGarbage)-1);

				ReactiveMemory pointer=pointerRetVal;
				if((pointer!=null?85:47)==85)
				{
					int pointerNext=stateB+119;
					stateA=pointerNext%128;
					int pointerParity=pointerNext%2;
					try
					{
						pointer.dispose();
					}
					finally
					{
						pointerRetVal=null;
					}
					int pointerAfterState=stateB;
					int pointerAfterSum=(pointerAfterState^0x3a)+((pointerAfterState&0x3a)<<1);
					int pointerAfterNext=((pointerAfterSum|0xffffffff)<<1)-~pointerAfterSum;
					stateA=pointerAfterNext%128;
					int pointerAfterParity=pointerAfterNext%2;
				}
				pointerRetVal=new ReactiveMemory(Native.getNativeSize(long.class)*1);
				// The cell points at mainRetVal+86, the same offset the result is read from after
				// the call.
				pointerRetVal.setPointer(0L,new Pointer(Pointer.nativeValue(mainRetVal)+retValOffset));

				ReactiveMemory blob=blobRetVal;
				if((blob!=null?18:32)!=32)
				{
					int blobState=stateB;
					int blobDiff=blobState&~0x67|~blobState&0x67;
					int blobCarry=-(-((blobState&0x67)<<1));
					int blobNext=(blobDiff&blobCarry)+(blobCarry|blobDiff);
					stateA=blobNext%128;
					int blobParity=blobNext%2;
					try
					{
						blob.dispose();
					}
					finally
					{
						blobRetVal=null;
					}
					int blobAfterState=stateB;
					int blobAfterNext=(blobAfterState&0x2f)+(blobAfterState|0x2f);
					stateA=blobAfterNext%128;
					int blobAfterParity=blobAfterNext%2;
				}
				blobRetVal=this.encrypt_ddl_generate_rand_byte_retVal_Address(Pointer.nativeValue(pointerRetVal));
				// Arguments are passed in the order result, buffer, int; each is an 8-byte block
				// holding a masked address, not the data itself.
				NativeSignatureO.INSTANCE._F9sDkdS2hkafrAZj57axqMZSJ9r1safVz(blobRetVal,blobBuf,blobNum);
				ret=mainRetVal.getInt(retValOffset);

				int exitState=stateB;
				int exitSum=(exitState^0x7b|exitState&0x7b)<<1;
				int exitDiff=-(~exitState&0x7b|exitState&~0x7b);
				int exitNext=(exitSum^exitDiff)+((exitDiff&exitSum)<<1);
				stateA=exitNext%128;

				if((exitNext%2==0?81:67)!=67)
				{
					int exitFault=61/0;
				}
			}
			else
			{
				throw(new IOException("must call all parameters declaration methods first"));
			}
		}
		else
		{
			throw(new IOException("must call all parameters declaration methods first"));
		}
		return(ret);
	}

	/**
	 * Copies parm1 into a new buffer, sets parm2, calls invoke and copies the buffer back into
	 * parm1, so parm1 carries data in and out at the same length. The native blocks stay allocated
	 * until dispose.
	 */
	public int invoke(byte[] parm1,int parm2) throws IOException
	{
		int ret;

		int next=stateA+70-1;
		stateB=next%128;

		if((next%2!=0?84:64)==64)
		{
			setBufByteArray(parm1);
			setNumIntValue(parm2);
			ret=invoke();
			getBufByteArray(parm1);

			int exitState=stateA;
			int exitBoth=exitState&0x51;
			int exitEither=exitState|0x51;
			int exitNext=(exitBoth^exitEither)+((exitEither&exitBoth)<<1);
			stateB=exitNext%128;

			if((exitNext%2!=0?75:73)==75)
			{
				((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
				throw null;
			}
			return(ret);
		}
		setBufByteArray(parm1);
		setNumIntValue(parm2);
		invoke();
		getBufByteArray(parm1);
		((Ddl_generate_rand_byteSecureChannel)null).superHashCode();
		throw null;
	}

	/**
	 * Frees the buffer, int and result groups in turn. Each helper skips null fields, so a second
	 * dispose, or dispose followed by finalize, frees nothing again.
	 */
	public void dispose()
	{
		int next=stateB+112-1;
		stateA=next%128;
		int parity=next%2;

		dispose_buf();
		dispose_num();
		dispose_retValBuffer();

		int exitState=stateA;
		int exitDiff=exitState&~0x2b|~exitState&0x2b;
		int exitCarry=(exitState&0x2b)<<1;
		int exitNext=((exitDiff|exitCarry)<<1)-(exitCarry^exitDiff);
		stateB=exitNext%128;

		if((exitNext%2!=0?90:89)!=89)
		{
			throw null;
		}
	}

	/**
	 * Memory whose dispose calls the base dispose to release the native block; the outer class
	 * calls it directly to free blocks before collection. Being an inner class, each block holds a
	 * reference to the instance that created it.
	 */
	class ReactiveMemory extends Memory
	{
		private static int flagConst=1;
		private static int lastState;

		public ReactiveMemory(long size)
		{
			super(size);
		}

		@Override
		public void dispose()
		{
			int state=ReactiveMemory.flagConst;
			int both=state&0x5f;
			int either=-(-(state^0x5f|both));
			int next=(both^either)+((either&both)<<1);
			ReactiveMemory.lastState=next%128;
			int parity=next%2;

			// Releases the native allocation; the arithmetic around it only updates lastState.
			super.dispose();

			int exitState=ReactiveMemory.flagConst;
			int exitSum=(exitState^0x35|exitState&0x35)<<1;
			int exitDiff=-(~exitState&0x35|exitState&~0x35);
			int exitNext=((exitSum|exitDiff)<<1)-(exitDiff^exitSum);
			ReactiveMemory.lastState=exitNext%128;
			int exitParity=exitNext%2;
		}
	}

	/**
	 * Returns Object's identity hash code for this instance.
	 */
	private int superHashCode()
	{
		return super.hashCode();
	}
}
