package jp.talveren.rpgplus.models.communication;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.LocalPlayerDelta;

/**
 * A Command whose parameter object is written as the single element of a JSON "params" array.
 */
public class MapCommand extends Command {
    private static final String logTag = MapCommand.class.getCanonicalName();
    public CommandData mParameters;

    /**
     * Does not call setUpCommand, so neither the parameters nor the base command are set here.
     */
    protected MapCommand() {
    }

    /**
     * Instantiate a remote request.
     *
     * @param methodName       E.g. "update"
     * @param serviceName      E.g. "car.car"
     * @param parameters       Parameters for the server. Can be null.
     * @param synchronousCmd   Command.SYNCHRONOUS or Command.ASYNCHRONOUS.
     * @param userInfo         Passed on to the command. Can be null.
     * @param command_protocol Delegate object informed when the request succeeds or fails.
     */
    public MapCommand(final String methodName, final String serviceName, CommandData parameters, final int synchronousCmd, final String userInfo, final CommandProtocol command_protocol) {
        // Uses a fresh empty player delta with auto update turned off.
        this(methodName, serviceName, parameters, new LocalPlayerDelta(), false, synchronousCmd, userInfo, command_protocol);
    }

    /**
     * Instantiate a remote request.
     *
     * @param methodName        E.g. "update"
     * @param serviceName       E.g. "car.car"
     * @param parameters        Parameters for the server. Can be null.
     * @param synchronousCmd    Command.SYNCHRONOUS or Command.ASYNCHRONOUS.
     * @param userInfo          Passed on to the command. Can be null.
     * @param command_protocol  Delegate object informed when the request succeeds or fails.
     * @param isSecureCommand   Marks the command as secure.
     */
    public MapCommand(final String methodName, final String serviceName, final CommandData parameters,
                      final int synchronousCmd, final String userInfo, final CommandProtocol command_protocol,
                      boolean isSecureCommand) {
        // Set before setUpCommand, so the flag is already in place when buildCommand runs.
        mIsSecureCommand = isSecureCommand;
        setUpCommand(methodName, serviceName, parameters, new LocalPlayerDelta(), false,
                synchronousCmd, userInfo, command_protocol);
    }

    /**
     * Instantiate a remote request.
     *
     * @param methodName             E.g. "update"
     * @param serviceName            E.g. "car.car"
     * @param parameters             Parameters for the server. Can be null.
     * @param cmdDelta               Player delta for this command.
     * @param shouldAutoUpdateDelta  Whether the player is updated automatically.
     * @param synchronousCmd         Command.SYNCHRONOUS or Command.ASYNCHRONOUS.
     * @param userInfo               Passed on to the command. Can be null.
     * @param command_protocol       Delegate object informed when the request succeeds or fails.
     */
    public MapCommand(final String methodName, final String serviceName, CommandData parameters, final LocalPlayerDelta cmdDelta, boolean shouldAutoUpdateDelta, final int synchronousCmd, final String userInfo, final CommandProtocol command_protocol) {
        setUpCommand(methodName, serviceName, parameters, cmdDelta, shouldAutoUpdateDelta, synchronousCmd, userInfo, command_protocol);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        // Writes, e.g.,
        // {"_explicitType":…,"method":"buy","service":"crates.crates","params":[…],"sequence_num":…,"transaction_time":…}.
        // The field order is fixed by these calls.
        try {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField("_explicitType", mExplicitType);
            jsonGenerator.writeStringField("method", mMethodName);
            jsonGenerator.writeStringField("service", mServiceName);

            jsonGenerator.writeFieldName("params");
            jsonGenerator.writeStartArray();
            // Null parameters are sent as [null], so params is always an array of one element.
            if (mParameters != null) {
                mParameters.addToJsonGenerator(jsonGenerator);
            } else {
                jsonGenerator.writeNull();
            }
            jsonGenerator.writeEndArray();

            // sequence_num and transaction_time come from fields held by the base command.
            jsonGenerator.writeNumberField("sequence_num", mSequenceNumber);
            jsonGenerator.writeStringField("transaction_time", mTransactionTime);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            // Generation errors are only printed. The generator may be left holding a partly
            // written object.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpCommand(final String methodName, final String serviceName,
                              CommandData parameters, final LocalPlayerDelta cmdDelta,
                              boolean shouldAutoUpdateDelta, final int synchronousCmd,
                              final String userInfo, final CommandProtocol command_protocol) {
        // Stored before buildCommand, so the parameters are already present when the base command
        // is built.
        mParameters = parameters;
        super.buildCommand(methodName, serviceName, cmdDelta, shouldAutoUpdateDelta, synchronousCmd, userInfo, command_protocol);

        if (synchronousCmd == Command.ASYNCHRONOUS && command_protocol != null) {
        }
    }
}
