/* Stand-in for the Mobile HE billing SDK's native library megjb: loads and does nothing. */
int megjb_stub_loaded(void)
{
	return 1;
}
