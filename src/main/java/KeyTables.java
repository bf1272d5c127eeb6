class KeyTables
{
	byte [] keyTableA;
	byte [] keyTableB;
	byte [] keyTableC;
	byte [] keyTableD;
	byte [] keyTableE;
	byte [] keyTableF;
	
	int selectedKey;
	
	KeyTables()
	{
		keyTableA =
			new byte [] {0x00,0x00,0x00,
				(byte)0xA2,(byte)0xEA,(byte)0x84,(byte)0xA9,(byte)0x97,(byte)0x9E,(byte)0xDD,(byte)0xA9,(byte)0x94,(byte)0xE8,(byte)0x86,(byte)0x99,(byte)0x92,(byte)0xC7,(byte)0xD0,(byte)0xA0,(byte)0x8F,(byte)0xA7,(byte)0x82,(byte)0xAF,(byte)0xE7};
		keyTableB =	 new byte [] {
			0x00, 0x00, 0x00, (byte)0xFA,0x48, (byte)0x92,(byte)0xAE,(byte)0xE7,(byte)0xA1, (byte)0x87, 
			(byte)0xE4,(byte)0xE4,0x20,(byte)0xAC,(byte)0xE3,0x7B, 0x7C, 0x7D,(byte)0xF4, (byte)0x7F};

		// Each table: number of leading bytes to compare, then the expected bytes
		keyTableC = new byte [] {0x04, (byte)0xCB, 0x00, 0x71,  
			 0x01, (byte)0xC8, 0x2F, 0x5C, 0x17, 0x0C, (byte)0xBF, 0x2A};

		keyTableD = new byte [] {0x04, (byte)0xCB,0x00,0x71,  0x02,
			 (byte)0xC8, 0x2F, 0x5C, 0x17, 12, (byte)0xBF,0x2A};

		keyTableE = new byte [] {0x04, (byte)0xCB,0x00,0x71,  0x03,
			 (byte)0xC8, 0x2F, 0x5C, 0x17, 12, (byte)0xBF,0x2A};
		keyTableF = new byte [] {0x04, (byte)0xCB,0x00,0x71,0x04, 
			 (byte)0xC8, 0x2F, 0x5C, 0x17, 0x0C, (byte)0xBF,0x2A};
		selectedKey = 3;
	}
	
	void selectKey(byte [] name, byte [] key)
	{
		applyKey(name, keyTableC, key);
		if(selectedKey == 1 || key[4] == keyTableA[4]) return;

		applyKey(name, keyTableD, key);
		if(selectedKey == 2 || key[4] == keyTableA[4]) return;

		applyKey(name, keyTableE, key);
		if(selectedKey == 3 || key[4] == keyTableA[4]) return;

		applyKey(name, keyTableF, key);
	}
	
	// Fills key with keyTableA when name matches the table, otherwise with keyTableB
	void applyKey(byte [] name, byte [] pos, byte [] key)
	{
		System.arraycopy(keyTableA, 0 ,key, 0, 20);
		for(int k=1; k<=pos[0]; k++)
		{
			if(name[k-1] != pos[k])
			{
				System.arraycopy(keyTableB, 0 ,key, 0, 20);
			}
		}
	}
}
